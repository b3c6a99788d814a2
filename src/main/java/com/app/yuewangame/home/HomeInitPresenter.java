/*
 * Runs the startup initialisation for the home screen. loadCommons fetches the platform
 * configuration through the draw controller. On success it starts the banner load, copies the
 * configuration into the FRuntimeData singleton and calls onCommonsLoaded on the view. When
 * checkCallbackData rejects the response, it pings the server and calls loadCommons again if the
 * ping's error is 0; otherwise it shows a toast or a dialog that either closes the activity or
 * retries. Each load rebuilds its callback field before the request is sent.
 */
package com.app.yuewangame.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.app.controller.AppControllers;
import com.app.controller.DataCallback;
import com.app.controller.DrawController;
import com.app.iview.IView;
import com.app.model.FRuntimeData;
import com.app.model.protocol.AgoraConfigP;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.HomePingP;
import com.app.model.protocol.bean.BannerP;
import com.app.presenter.BaseViewPresenter;
import com.app.util.SPManager;
import com.app.widget.MessageDialog;
import com.app.yuewangame.iview.HomeInitView;

/**
 * 功  能:启动初始化业务模块
 *
 */
public class HomeInitPresenter extends BaseViewPresenter {

    /**
     * Kept as HomeInitView so the callbacks can call view methods; it is also cast to Context and
     * Activity for the failure dialog.
     */
    private HomeInitView initView;
    private DrawController homeController;

    private DataCallback<CommomsResultP> commonsCallback;
    private DataCallback<BannerP> bannerCallback;
    /**
     * 声网配置的回调
     */
    private DataCallback<AgoraConfigP> agoraCallback;

    /**
     * 构造函数
     */
    public HomeInitPresenter(HomeInitView iBaseView, Context context) {
        super(iBaseView);
        this.initView = iBaseView;
        // The banner, configuration and ping requests all go through this one draw controller.
        homeController = AppControllers.getDrawController();
    }

    /**
     * 功  能: 获取接口Presenter中接口对象方法
     */
    @Override
    public IView getIView() {
        return initView;
    }

    /**
     * 加载首页Banner广告条
     */
    public void loadBanners() {
        // The callback is rebuilt before every request, so each request gets a fresh anonymous
        // callback bound to this presenter.
        initBannerCallback();
        homeController.getBanners(bannerCallback);
    }

    private void initBannerCallback() {
        bannerCallback = new DataCallback<BannerP>(){
            @Override
            public void dataCallback(BannerP p) {
                // The banner is stored only when checkCallbackData accepts the result and it
                // carries no error; otherwise the banner already held in FRuntimeData stays as it
                // was.
                if (checkCallbackData(p, false)) {
                    if (p != null && p.isErrorNone()) {
                        FRuntimeData.getInstance().setBannerP(p);
                    }
                }
            }
        };
    }

    public void markFirstLaunch() {
        SPManager spManager = SPManager.getInstance();
        // The flag is written once; on later calls getBoolean finds it set and the write is
        // skipped.
        if (!spManager.getBoolean("spmanager_first")) {//没有这条记录就保存
            spManager.putBoolean("spmanager_first", true);
        }
    }

    /**
     * 加载平台配置
     */
    public void loadCommons() {
        this.initCommonsCallback();
        homeController.getCommons(commonsCallback);
    }

    private void initCommonsCallback() {
        commonsCallback = new DataCallback<CommomsResultP>() {
            @Override
            public void dataCallback(CommomsResultP result) {
                // A rejected result does not report an error to the view directly; it falls
                // through to the server ping in the else branch.
                if (checkCallbackData(result, true)) {
                    //请求成功
                    if (result.isErrorNone()) {
                        //获取banner数据
                        loadBanners();
                        // An empty QR code URL leaves any previously stored URL in place instead
                        // of overwriting it.
                        if (!TextUtils.isEmpty(result.getQr_code_image_url())) {
                            FRuntimeData.getInstance().setQr_code_image_url(result.getQr_code_image_url());
                        }
                        // Product menus are stored only when the list is non-null and holds at
                        // least one entry.
                        if (result.getProduct_menus() != null && result.getProduct_menus().size() > 0) {
                            FRuntimeData.getInstance().setProduct_menus(result.getProduct_menus());
                        }
                        /** 获取首页引导页数据 */
                        if (result.poster != null) {
                            FRuntimeData.getInstance().setPosterB(result.poster);
                        }

                        /** 首页确定当前显示的tab */
                        FRuntimeData.getInstance().setDefault_tab_index(result.getDefault_tab_index());
                        /** 协议内容 **/
                        FRuntimeData.getInstance().setAgreement_content(result.getAgreement_content());
                        /** 协议标题 **/
                        FRuntimeData.getInstance().setAgreement_title(result.getAgreement_title());

                        // Unlike the guarded fields above, these values are written
                        // unconditionally on every successful load.
                        FRuntimeData.getInstance().setHas_new_car(result.isHas_new_car());

                        FRuntimeData.getInstance().setHas_new_ornament(result.isHas_new_ornament());

                        // onCommonsLoaded runs only after every FRuntimeData field has been
                        // written, so the view can read them from that point on.
                        initView.onCommonsLoaded();
                    } else {//失败了
                        // Falls back to a fixed failure message when the server gives no error
                        // reason.
                        if (!TextUtils.isEmpty(result.getError_reason())) {
                            initView.requestDataFail(result.getError_reason());
                        } else {
                            initView.requestDataFail("请求失败");
                        }
                    }

                } else {
                    /**检测服务器连接**/
                    homeController.ping(new DataCallback<HomePingP>() {
                        @Override
                        public void dataCallback(HomePingP result) {
                            // The loading state is ended before the ping result is inspected, so
                            // every branch below runs with loading already finished.
                            initView.requestDataFinish();
                            if (checkCallbackData(result, true)) {
                                //请求数据成功
                                if (result.getError() == 0) {
                                    // An error of 0 on the ping means the server is reachable, so
                                    // the whole configuration load is restarted, which also
                                    // rebuilds commonsCallback.
                                    loadCommons();
                                } else {
                                    //请求失败
                                    if (TextUtils.isEmpty(result.getError_reason())) {
                                        initView.showToast("连接服务器失败");
                                    } else {
                                        initView.showToast(result.getError_reason());
                                    }
                                }
                            } else {
                                // The casts require the view object to be an Activity; any other
                                // HomeInitView implementation would throw ClassCastException here.
                                MessageDialog.getInstance().showDialog((Context) initView, "提示", "初始化失败", "取消", "确认", new MessageDialog.MessageDialogListener() {
                                    @Override
                                    public void sureListener() {
                                        ((Activity) initView).finish();
                                    }

                                    @Override
                                    public void cancleListener() {
                                        // Cancelling the dialog retries the configuration load,
                                        // and the retry can end in this dialog again.
                                        loadCommons();
                                    }

                                    @Override
                                    public void customListener(Object result) {

                                    }
                                });
                            }

                        }
                    });
                }
            }
        };
    }





}
