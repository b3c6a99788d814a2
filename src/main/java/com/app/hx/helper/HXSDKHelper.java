package com.app.hx.helper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/** The app's side of the IM service. */
public class HXSDKHelper {

    private static final HXSDKHelper instance = new HXSDKHelper();

    public static HXSDKHelper getInstance() {
        return instance;
    }

    /** Signs out of the IM service; unbindToken also unbinds the device's push token. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindToken, callback);
    }
}
