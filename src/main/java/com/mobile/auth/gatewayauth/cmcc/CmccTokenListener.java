/*
 * Implements the CMCC SDK's GetTokenListener for one CmccAuthSession; token results arrive at the
 * native onGetTokenComplete as an integer result code and a JSONObject.
 */
package com.mobile.auth.gatewayauth.cmcc;

import org.json.JSONObject;

final class CmccTokenListener implements com.cmic.sso.sdk.authn.GetTokenListener {

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    CmccTokenListener(CmccAuthSession session) {
        this.session = session;
    }

    final CmccAuthSession session;


    @Override
    public final native void onGetTokenComplete(int resultCode, JSONObject tokenData);
}
