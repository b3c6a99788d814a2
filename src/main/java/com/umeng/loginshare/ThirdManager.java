/*
 * Wraps the Umeng social SDK behind a shared instance for third-party login, sharing and
 * authorization removal. Login goes through getPlatformInfo, whose completion callback builds a
 * ThirdAuthB from the platform's returned map and hands it to a LoginListener. The share entry
 * points translate between SHARE_MEDIA values and integer platform ids, then pick a web, image or
 * mini-program ShareAction from the share details' type. Share outcomes go either to a
 * ShareListener or to AppControllers.shareReport. The progress dialog and web media object are
 * instance fields that each call overwrites, so an entry point must create the dialog before
 * showDialog uses it.
 */
package com.umeng.loginshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.controller.AppControllers;
import com.app.controller.DataCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.ui.ToastUtil;
import com.app.util.LogUtil;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.Map;

import main.emojidemo.com.umengloginshare.R;

/**
 * 第三方登录、分享等接口处理
 *
 */
public class ThirdManager {
	/**
	 * Created on the first getInstance call; its fields carry over between all logins and shares
	 * until releaseManager resets some of them.
	 */
	private static ThirdManager instance=null;
	/**
	 * Each login or share entry point replaces this with a dialog bound to that call's activity;
	 * showDialog acts on whichever was created last, and releaseManager nulls it.
	 */
	private ProgressDialog dialog=null;
	/**
	 * Integer platform ids sent in share reports and accepted by shareFeedInfo; shareInfo maps
	 * SHARE_MEDIA values back onto these same ids.
	 */
	private final int WEIXIN_Friend=1; //分享到微信好友
	private final int WEIXIN_Circle=2; //分享到微信朋友圈
	private final int SINA=3;   //分享到新浪微博
	private final int QQ=4;   //分享到QQ
	private final int QQ_Qzone=5;   //分享到qQ空间
	/**
	 * Status codes passed as the third argument of every shareReport call: 1 success, 2 failure, 3
	 * cancel.
	 */
	private int Status_Success=1;//分享成功
	private int Status_fail=2;//分享失败
	private int Stutus_cancle=3;//分享取消
	/**
	 * Rebuilt by initUmengWeb just before initShareAction reads it, so each web share replaces the
	 * previous one.
	 */
	private UMWeb web=null;
	/**
	 * Set true by the first completed platform login and cleared only by releaseManager;
	 * isLoginThrid returns it.
	 */
	private boolean isLoginThrid=false;
	/**
	 * Shared handler for reports sent through AppControllers.shareReport; it shows the result's
	 * error_reason as a toast only when the result is non-null and its error code is 0, and does
	 * nothing otherwise.
	 */
	private DataCallback<GeneralResultP> callback=new DataCallback<GeneralResultP>() {
		@Override
		public void dataCallback(GeneralResultP result) {
			if(result!=null&&result.getError()==0){
				ToastUtil.getInstance().showToast(RuntimeData.getInstance().getContext(), result.getError_reason());
			}
		}
	};
	
	/**
	 * Returns the shared instance, creating it on the first call with no locking.
	 */
	public static ThirdManager getInstance(){
		if(instance==null){
			instance=new ThirdManager();
		}
		return instance;
	}
	
	/**
	 * 开启第三方登录
	 * @param act
	 * @param share_media 所需登录的平台
	 */
	public void LoginInfo(final Activity act,SHARE_MEDIA share_media,final LoginListener loginListener) {
		// Created before the SDK call so that the onStart callback has a dialog to show.
		dialog=new ProgressDialog(act);
		// getPlatformInfo runs authorization and returns the user's platform data through this
		// listener; each terminal callback closes the dialog.
		UMShareAPI.get(act).getPlatformInfo(act, share_media, new UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
					//授权开始的回调
					showDialog(true);
				}
				@Override
				public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
					isLoginThrid=true;
					// Example: a QQ login whose map holds accessToken and openid yields third_name
					// qq, the app id from resources, and both values copied in. A missing key
					// leaves that field unset rather than failing. Platforms other than QQ, Sina
					// and WeChat get no third_name.
					ThirdAuthB msg=new ThirdAuthB();
					if(platform.equals(SHARE_MEDIA.QQ)){
						//qq平台
						msg.setAppid(act.getResources().getString(R.string.qq_app_id));
						msg.setThird_name("qq");
					}else if(platform.equals(SHARE_MEDIA.SINA)){
						//新浪平台
						msg.setThird_name("sinaweibo");
					}else if(platform.equals(SHARE_MEDIA.WEIXIN)){
						//微信平台
						msg.setThird_name("weixin");
					}
					// The token key differs by platform: WeChat data is read from access_token,
					// every other platform from accessToken.
					if (platform.equals(SHARE_MEDIA.WEIXIN)) {
						//微信使用 access_token 字段
						if(data.containsKey("access_token")){
							msg.setAccess_token(data.get("access_token"));
						}
					}else{
						if(data.containsKey("accessToken")){
							msg.setAccess_token(data.get("accessToken"));
						}
					}
					// Sina identifies the user by uid and the other platforms by openid; both end
					// up in the same openid field.
					if(platform.equals(SHARE_MEDIA.SINA)){
						//新浪微博openId 和 其他平台不相同 uid(sina) openid(qq)
						if(data.containsKey("uid")){
							msg.setOpenid(data.get("uid"));
						}
					}else{
						if(data.containsKey("openid")){
							msg.setOpenid(data.get("openid"));
						}
					}
					LogUtil.log("devlog", "msg:"+new Gson().toJson(msg));
					// The listener is called only on completion; the error and cancel callbacks
					// below just close the dialog, so the caller receives no failure notice.
					showDialog(false);					
					if(loginListener!=null){
						loginListener.successLogin(msg);
					}
				}
				@Override
				public void onError(SHARE_MEDIA platform, int action, Throwable t) {
					showDialog(false);
				}
				@Override
				public void onCancel(SHARE_MEDIA platform, int action) {
					//授权取消的回调
					showDialog(false);
				}
			});
	}
	
	/**
	 * H5 分享信息，不带分享监听
	 * @param act
	 * @param mPlatform
	 * @param shareDetailsP
	 */
	public void H5_ShareInfo(final Activity act,SHARE_MEDIA mPlatform,final ShareDetailsP shareDetailsP){
		// A null listener makes web and text shares report through AppControllers with the shared
		// callback.
		shareInfo(act, mPlatform, shareDetailsP, null);
	}
	
	/**
	 * 动态分享
	 * @param act
	 * @param mPlatform_id 所需的分享到的平台id
	 * @param shareDetailsP 所需分享的所有内容信息
	 */
	public void shareFeedInfo(final Activity act, final int mPlatform_id, final ShareDetailsP shareDetailsP,final ShareListener shareListener){
		dialog=new ProgressDialog(act);
		SHARE_MEDIA share_media=null;
		// A value other than these platform ids leaves share_media null.
		switch (mPlatform_id) {
		case WEIXIN_Friend://微信好友
			share_media=SHARE_MEDIA.WEIXIN;
			break;
		case WEIXIN_Circle://微信朋友圈
			share_media=SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case SINA://微博
			share_media=SHARE_MEDIA.SINA;
			break;
		case QQ://qq好友
			share_media=SHARE_MEDIA.QQ;
			break;
		case QQ_Qzone://qq空间
			share_media=SHARE_MEDIA.QZONE;
			break;
		}
		// An empty type, web_page and text all share a web link built from the url. image shares
		// the image url and reports through AppControllers even when shareListener is given. Any
		// other type, xcx included, shares nothing here.
		if(TextUtils.isEmpty(shareDetailsP.getType())){
			initShareAction(act, mPlatform_id,share_media, shareDetailsP, shareListener);
		}else if(shareDetailsP.getType().equals("web_page")){
			//网页类型
			initShareAction(act, mPlatform_id,share_media, shareDetailsP, shareListener);
		}else if(shareDetailsP.getType().equals("text")){
			//文字编辑类型
			initShareAction(act, mPlatform_id,share_media, shareDetailsP, shareListener);
		}else if(shareDetailsP.getType().equals("image")){
			//图片类型
			initUmengImageShare(act, mPlatform_id,share_media, shareDetailsP);
		}
	}
	
	/**
	 * Activity 分享信息
	 * @param act
	 * @param mPlatform 所需的分享到的平台
	 * @param shareDetailsP 所需分享的所有内容信息
	 */
	public void shareInfo(Activity act, SHARE_MEDIA mPlatform, final ShareDetailsP shareDetailsP,ShareListener shareListener) {
		dialog=new ProgressDialog(act);
		// Stays 0 when mPlatform is none of the five handled platforms, and that 0 is then sent as
		// the platform id in reports; a null mPlatform throws at the equals calls.
		int mPlatform_id=0;
		if(mPlatform.equals(SHARE_MEDIA.WEIXIN)){
			mPlatform_id=WEIXIN_Friend;
		}else if(mPlatform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)){
			mPlatform_id=WEIXIN_Circle;
		}else if(mPlatform.equals(SHARE_MEDIA.SINA)){
			mPlatform_id=SINA;
		}else if(mPlatform.equals(SHARE_MEDIA.QQ)){
			mPlatform_id=QQ;
		}else if(mPlatform.equals(SHARE_MEDIA.QZONE)){
			mPlatform_id=QQ_Qzone;
		}
		// Same dispatch as shareFeedInfo, plus xcx, which passes 11 as the id to initUminInfo.
		if (TextUtils.isEmpty(shareDetailsP.getType())) {
			//未指定类型，按网页分享
			initShareAction(act, mPlatform_id,mPlatform, shareDetailsP, shareListener);
		} else if (shareDetailsP.getType().equals("web_page")) {
			//网页类型
			initShareAction(act, mPlatform_id,mPlatform, shareDetailsP, shareListener);
		} else if (shareDetailsP.getType().equals("text")) {
			//文字编辑类型
			initShareAction(act, mPlatform_id,mPlatform, shareDetailsP, shareListener);
		} else if (shareDetailsP.getType().equals("image")) {
			//图片类型
			initUmengImageShare(act, mPlatform_id,mPlatform, shareDetailsP);
		}else if(shareDetailsP.getType().equals("xcx")){
			//小程序
			initUminInfo(act,11, mPlatform, shareDetailsP);
		}
	}
	
	/**
	 * 分享图片
	 * @param act  
	 * @param share_media 分享到的平台 
	 * @param bitmap 图片
	 */
	public void shareImg(final Activity act, SHARE_MEDIA share_media, final Bitmap bitmap) {
		dialog=new ProgressDialog(act);
		// Shares an in-memory bitmap instead of a url. Outcomes only show toasts and send no
		// report, and this method never shows the dialog it creates.
		UMImage image = new UMImage(act,bitmap);
		new ShareAction(act)
		.withMedia(image)
		.setPlatform(share_media)
		.setCallback(new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				
			}
			@Override
			public void onResult(SHARE_MEDIA platform) {
				LogUtil.log("devlog", "onResult:");
				ToastUtil.getInstance().showToast(act, "分享成功！");
			}
			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				LogUtil.log("devlog", "onError:");
				ToastUtil.getInstance().showToast(act, "分享失败！");
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				LogUtil.log("devlog", "onCancel:");
				ToastUtil.getInstance().showToast(act, "分享取消！");
			}
		}).share();
	}
	
	/**
	 * 图片类型
	 * @param act
	 * @param mPlatform_id 所需的分享到的平台id
	 * @param mPlatform 所需的分享到的平台
	 * @param shareDetailsP 所需分享的所有内容信息
	 */
	private void initUmengImageShare(final Activity act,final int mPlatform_id, SHARE_MEDIA mPlatform,final ShareDetailsP shareDetailsP) {
		// The image url is handed to UMImage. Every outcome is reported to AppControllers with the
		// shared callback, never to a ShareListener.
		UMImage image = new UMImage(act,shareDetailsP.getImage_url());
		new ShareAction(act)
		.withMedia(image)
		.setPlatform(mPlatform)
		.setCallback(new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}
			@Override
			public void onResult(SHARE_MEDIA platform) {
				AppControllers.getInstance().shareReport(shareDetailsP.getShare_history_id(), mPlatform_id, Status_Success, null, callback);
			}
			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				AppControllers.getInstance().shareReport(shareDetailsP.getShare_history_id(), mPlatform_id, Status_fail, null, callback);
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				AppControllers.getInstance().shareReport(shareDetailsP.getShare_history_id(), mPlatform_id, Stutus_cancle, null, callback);
			}
		}).share();
	}

	/**
	 * 网页类型
	 * @param act
	 * @param mPlatform_id 所需的分享到的平台id
	 * @param mPlatform 所需的分享到的平台
	 * @param shareDetailsP 所需分享的所有内容信息
	 */
	private void initShareAction( final Activity act,final int mPlatform_id,SHARE_MEDIA mPlatform,
			final ShareDetailsP shareDetailsP,final ShareListener shareListener) {
		// Must run first, because it rebuilds the web field that withMedia reads on the next line.
		initUmengWeb(act, shareDetailsP);
		new ShareAction(act)
				.withMedia(web)
				.setPlatform(mPlatform)
				.setCallback(new UMShareListener() {//回调监听器
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}
					@Override
					public void onResult(SHARE_MEDIA platform) {
						LogUtil.log("devlog", "onResult:");
						// With a listener, the caller does the reporting itself. Without one, the
						// report goes straight to AppControllers and its result reaches the shared
						// callback. Each outcome maps to one status code.
						if(shareListener==null){
							AppControllers.getInstance().shareReport(shareDetailsP.getShare_history_id(), mPlatform_id, Status_Success, null, callback);	
						}else{
							shareListener.shareReport(shareDetailsP.getShare_history_id(), mPlatform_id, Status_Success);							
						}
					}
					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						LogUtil.log("devlog", "onError:");
						if(shareListener==null){
							AppControllers.getInstance().shareReport(shareDetailsP.getShare_history_id(), mPlatform_id, Status_fail, null, callback);	
						}else{
							shareListener.shareReport(shareDetailsP.getShare_history_id(), mPlatform_id, Status_fail);
						}
					}
					@Override
					public void onCancel(SHARE_MEDIA platform) {
						LogUtil.log("devlog", "onCancel:");
						if(shareListener==null){
							AppControllers.getInstance().shareReport(shareDetailsP.getShare_history_id(), mPlatform_id, Stutus_cancle, null, callback);
						}else{
							shareListener.shareReport(shareDetailsP.getShare_history_id(), mPlatform_id, Stutus_cancle);
						}
					}
				}).share();
	}
	
	/**
	 * 友盟微信小程序
	 * @param act
	 * @param mPlatform_id 所需的分享到的平台id
	 * @param mPlatform 所需的分享到的平台
	 * @param shareDetailsP 所需分享的所有内容信息
	 */
	private void initUminInfo( Activity act, final int mPlatform_id, SHARE_MEDIA mPlatform, final ShareDetailsP shareDetailsP){
	     // The url serves as both the web link for older WeChat clients and, below, the
	     // mini-program page path.
	     UMMin umMin=new UMMin(shareDetailsP.getUrl());
	     //兼容低版本的网页链接
	     //缩略图
	     UMImage image = new UMImage(act, shareDetailsP.getImage_url());
	     umMin.setThumb(image);
	     //标题
	     umMin.setTitle(shareDetailsP.getTitle());
	     //描述
	     umMin.setDescription(shareDetailsP.getDescription());
	     //小程序页面路径
	     umMin.setPath(shareDetailsP.getUrl());
	     //小程序原始id
	     umMin.setUserName(shareDetailsP.getXcx_id());
	     // The target is always WeChat, whatever mPlatform says, and outcomes are only logged, not
	     // reported.
	     new ShareAction(act).withMedia(umMin)
	     .setPlatform(SHARE_MEDIA.WEIXIN)
	     .setCallback(new UMShareListener() {
	        @Override
	        public void onStart(SHARE_MEDIA platform) {
	            LogUtil.e("shareXCX", "onStart");
	        }

	        @Override
	        public void onResult(SHARE_MEDIA platform) {
	            LogUtil.e("shareXCX", "onResult");
	        }

	        @Override
	        public void onError(SHARE_MEDIA platform, Throwable t) {
	            LogUtil.e("shareXCX", "onError");
	        }

	        @Override
	        public void onCancel(SHARE_MEDIA platform) {
	            LogUtil.e("shareXCX", "onCancel");
	        }
	    }).share();
	}
	
	/**
	 * 初始化网页类型
	 * @param context
	 * @param shareDetailsP 所需分享的所有内容信息
	 */
	private void initUmengWeb(Context context,final ShareDetailsP shareDetailsP){
		// Title, thumbnail and description are set only when non-empty, so blank fields are left
		// unset on the link.
		web = new UMWeb(shareDetailsP.getUrl());
		if (!TextUtils.isEmpty(shareDetailsP.getTitle())) {
			web.setTitle(shareDetailsP.getTitle());
		}
		if (!TextUtils.isEmpty(shareDetailsP.getImage_url())) {
			UMImage image = new UMImage(context,shareDetailsP.getImage_url());
			web.setThumb(image);
		}
		if (!TextUtils.isEmpty(shareDetailsP.getDescription())) {
			web.setDescription(shareDetailsP.getDescription());
		}
	}
	
	/**
	 * Acts on the dialog from the most recent entry point. A failure while showing is logged and
	 * ignored, while closing is not wrapped.
	 */
	public void showDialog(boolean isShow){
		if(isShow){
			try {
				SocializeUtils.safeShowDialog(dialog);
			} catch (Exception e) {
				LogUtil.d("XX", "ThirdManager:"+e.getLocalizedMessage());
			}
		}else{
			SocializeUtils.safeCloseDialog(dialog);
		}
	}
	
	/**
	 * 删除授权
	 * @param act
	 * @param platform
	 */
	public void deleteOauth(Activity act, SHARE_MEDIA platform){
		// Removes the stored authorization for the platform. All callbacks are empty, so the
		// caller learns nothing of the result, and isLoginThrid is not reset.
		UMShareAPI.get(act).deleteOauth(act, platform, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				
			}
			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				
			}
			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				
			}
		});
	}
	
	/**
	 * 第三方登录回调
	 * @param act
	 * @param requestCode 第三方调用
	 * @param resultCode 第三方调用
	 * @param data 第三方调用
	 */
	public void LoginResult(Context act, int requestCode, int resultCode, Intent data){
		// Passes the host activity's result to the SDK so it receives what the platform app
		// returned.
		UMShareAPI.get(act).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 是否安装第三方应用
	 * @param act
	 * @param platform 第三方平台
	 * @return
	 */
	public boolean installApp(Activity act, SHARE_MEDIA platform){
       // Returns the SDK's check of whether the platform's client app is installed.
       return UMShareAPI.get(act).isInstall(act, platform);
	}
	
	/**
	 * 释放友盟第三方
	 */
	public void releaseManager(Activity act){
		// A null activity skips everything, including the flag and dialog reset.
		if(act!=null){
			UMShareAPI.get(act).release();
			isLoginThrid=false;
			dialog=null;
		}
	}
	
	/**
	 * 是否已完成第三方登录
	 * @return
	 */
	public boolean isLoginThrid(){
		return isLoginThrid;
	}
}
