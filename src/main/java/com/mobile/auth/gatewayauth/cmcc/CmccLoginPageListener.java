/*
 * Implements the CMCC SDK's LoginPageListener for one CmccAuthSession; the login-page completion
 * arrives at the native onLoginPageInComplete as a result string plus a JSONObject.
 */
package com.mobile.auth.gatewayauth.cmcc;

import org.json.JSONObject;

final class CmccLoginPageListener implements com.cmic.sso.sdk.authn.LoginPageListener {

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    CmccLoginPageListener(CmccAuthSession session) {
        this.session = session;
    }

    final CmccAuthSession session;


    @Override
    public final native void onLoginPageInComplete(String result, JSONObject data);
}
