/*
 * A LoginPageClickListener that captures a CmccAuthSession, a raw HashMap and a string flag at
 * construction, all final; the map is stored by reference, not copied, so its owner's later
 * changes reach the native onClick(Context).
 */
package com.mobile.auth.gatewayauth.cmcc;

import android.content.Context;

import java.util.HashMap;

final class CmccLoginClickListener implements com.cmic.sso.sdk.utils.LoginPageClickListener {

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    CmccLoginClickListener(CmccAuthSession session, HashMap configData, String flag) {
        this.session = session;
        this.configData = configData;
        this.flag = flag;
    }

    final String flag;

    final HashMap configData;

    final CmccAuthSession session;


    @Override
    public final native void onClick(Context context);
}
