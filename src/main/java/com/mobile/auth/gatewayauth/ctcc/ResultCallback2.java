/*
 * Receives a single result string for one CtccAuthenticator through the ResultListener interface,
 * with the body supplied by the native library.
 */
package com.mobile.auth.gatewayauth.ctcc;

import telecom.sdk.gateway.auth.callback.ResultListener;

final class ResultCallback2 implements ResultListener {
    final CtccAuthenticator owner;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    ResultCallback2(CtccAuthenticator ctccAuthenticator) {
        // Set once at construction, so each callback stays tied to the authenticator that created
        // it.
        this.owner = ctccAuthenticator;
    }

    @Override
    public final native void onResult(String result);
}
