/*
 * Implements StatusListener for one CtccAuthenticator, and both status methods take a single
 * string and have bodies in the native library.
 */
package com.mobile.auth.gatewayauth.ctcc;

import telecom.sdk.gateway.auth.callback.StatusListener;

final class StatusCallback implements StatusListener {
    final CtccAuthenticator owner;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    StatusCallback(CtccAuthenticator ctccAuthenticator) {
        // Final and package-visible, so code in this package can reach the owning authenticator.
        this.owner = ctccAuthenticator;
    }

    @Override
    public final native void a(String status);

    @Override
    public final native void b(String status);
}
