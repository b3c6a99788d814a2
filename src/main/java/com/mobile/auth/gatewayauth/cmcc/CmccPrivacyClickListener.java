/*
 * A LoginPageClickListener that fixes a CmccAuthSession, a raw HashMap and a protocolType string
 * at construction. The map is stored by reference, so later changes by its owner are visible to
 * the native onClick(Context), which reaches the session through the final field.
 */
package com.mobile.auth.gatewayauth.cmcc;

import android.content.Context;

import java.util.HashMap;

final class CmccPrivacyClickListener implements com.cmic.sso.sdk.utils.LoginPageClickListener {

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    CmccPrivacyClickListener(CmccAuthSession session, HashMap optionData, String protocolType) {
        this.session = session;
        this.optionData = optionData;
        this.protocolType = protocolType;
    }

    final String protocolType;

    final HashMap optionData;

    final CmccAuthSession session;


    @Override
    public final native void onClick(Context context);
}
