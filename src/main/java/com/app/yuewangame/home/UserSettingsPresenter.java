/*
 * Handles the settings screen: logout, privacy and call switches, the user detail and product
 * channels, each sent as one request through the ControllerImpl singleton. Most actions call
 * startRequestData before the request and requestDataFinish in the callback, whatever the outcome.
 * The switch setters send a fresh UserDetailP with a single field set and report success or
 * failure back to the view. Logout also signs out of the chat SDK once the server accepts it.
 */
package com.app.yuewangame.home;

import com.app.controller.DataCallback;
import com.app.controller.impl.ControllerImpl;
import com.app.hx.helper.HXSDKHelper;
import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.BasePresenter;
import com.app.util.LogUtil;
import com.app.yuewangame.iview.UserSettingsView;
import com.hyphenate.EMCallBack;

/**
 * 功  能:设置模块业务处理
 *
 */
public class UserSettingsPresenter extends BasePresenter {
    private UserSettingsView view;
    private ControllerImpl profileController;


    public UserSettingsPresenter(UserSettingsView iBaseView) {
        this.view = iBaseView;
        this.profileController = ControllerImpl.getInstance();
    }

    public void logout() {
        view.startRequestData();
        profileController.logout(new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        // The chat logout starts before the view is given the logout result; its
                        // outcome is only logged.
                        logoutChat();//退出环信
                        view.onGeneralResult(result);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
                // Runs even when checkCallbackData rejects the result, so it always ends the
                // loading started at the top of logout.
                view.requestDataFinish();
            }
        });
    }


    private void logoutChat() {
        HXSDKHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.d("sz", "环信 logout Success");
            }

            @Override
            public void onProgress(int progress, String status) {

            }


            @Override
            public void onError(int code, String message) {
                LogUtil.d("sz", "code:" + code + "   message:" + message);
            }
        });
    }

    /**
     * 屏蔽国产机型
     *
     * @param checked
     */
    public void setHideDeviceModel(final boolean checked) {
        UserDetailP param = new UserDetailP();
        // true is sent as 2 and false as 1.
        param.setHide_device_model(checked ? 2 : 1);
        view.startRequestData();
        profileController.updateUserDetail(param, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        view.onHideDeviceModelChanged(checked);
                    } else {
                        // On failure the view receives the opposite of the requested state, so it
                        // can put the switch back, together with code 1.
                        view.onSettingFail(result.getError_reason(), checked ? false : true, 1);
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    /**
     * 是否接受招呼
     *
     * @param checked
     */
    public void setAcceptGreet(final boolean checked) {
        UserDetailP param = new UserDetailP();
        // Same encoding as setHideDeviceModel: 2 when checked, 1 when not.
        param.setIs_accept_greet(checked ? 2 : 1);
        view.startRequestData();
        profileController.updateUserDetail(param, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        view.onAcceptGreetChanged(checked);
                    } else {
                        view.onSettingFail(result.getError_reason(), checked ? false : true, 1);
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    /**
     * 接听好友来电
     */
    public void setAcceptFriendVoice(final int checked) {
        UserDetailP param = new UserDetailP();
        // The int is sent to the server unchanged and is echoed to the view on success.
        param.setIs_accept_friend_voice(checked);
        view.startRequestData();
        profileController.updateUserDetail(param, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        view.onAcceptFriendVoiceChanged(checked);
                    } else {
                        // For this int setting the failure always passes false, with code 2;
                        // setAcceptFriendVideo uses code 3.
                        view.onSettingFail(result.getError_reason(), false, 2);
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    /**
     * 接听好友视频电话
     */
    public void setAcceptFriendVideo(final int checked) {
        UserDetailP param = new UserDetailP();
        param.setIs_accept_friend_video(checked);
        view.startRequestData();
        profileController.updateUserDetail(param, new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        view.onAcceptFriendVideoChanged(checked);
                    } else {
                        view.onSettingFail(result.getError_reason(), false, 3);
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    /**
     * 获取用户详情
     */
    public void loadUserDetail() {
        view.startRequestData();
        profileController.getUserDetail(new DataCallback<UserDetailP>() {
            @Override
            public void dataCallback(UserDetailP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        view.showUserDetail(result);
                    } else {
                        view.requestDataFail(result.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    public void loadProductChannels() {
        profileController.getProductChannels(new DataCallback<ProductChannelsDetailP>() {
            @Override
            public void dataCallback(ProductChannelsDetailP result) {
                // No startRequestData precedes this request, but the loading state is still ended
                // before the result is checked.
                view.requestDataFinish();
                if (checkCallbackData(result, true)) {
                    if (result.getError() == 0) {
                        view.showProductChannels(result);
                        // The user detail is requested only after the channels have been shown,
                        // and it starts its own loading cycle.
                        loadUserDetail();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }


    @Override
    public IView getIView() {
        return view;
    }
}
