package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.UserDetailP;

/** The settings screen. */
public interface UserSettingsView extends IView {

    void onGeneralResult(GeneralResultP result);

    void onHideDeviceModelChanged(boolean checked);

    void onAcceptGreetChanged(boolean checked);

    void onAcceptFriendVoiceChanged(int value);

    void onAcceptFriendVideoChanged(int value);

    /** A setting failed: restoreValue is the switch's value to put back; which is 1 (switches), 2 (voice) or 3 (video). */
    void onSettingFail(String reason, boolean restoreValue, int which);

    void showUserDetail(UserDetailP user);

    void showProductChannels(ProductChannelsDetailP channels);
}
