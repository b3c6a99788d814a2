// Stand-in for the Hyphenate IM SDK's client (com.hyphenate.chat): no IM session runs here, so logging out has nothing to end and succeeds at once, on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();

    public static EMClient getInstance() {
        return instance;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        if (callback != null) callback.onSuccess();
    }
}
