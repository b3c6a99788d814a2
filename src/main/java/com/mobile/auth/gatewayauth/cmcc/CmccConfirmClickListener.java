/*
 * Another LoginPageClickListener, bound for life to a single CmccAuthSession; the native
 * onClick(Context) gets the SDK's context and reaches the session through the final field.
 */
package com.mobile.auth.gatewayauth.cmcc;

import android.content.Context;

final class CmccConfirmClickListener implements com.cmic.sso.sdk.utils.LoginPageClickListener {

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    CmccConfirmClickListener(CmccAuthSession session) {
        this.session = session;
    }

    final CmccAuthSession session;

    @Override
    public final native void onClick(Context context);
}
