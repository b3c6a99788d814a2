/*
 * Implements com.c.a.a.c_2 for one CucAuthSession, with two native a overloads: one takes a result
 * string, the other a result string plus a Throwable.
 */
package com.mobile.auth.gatewayauth.cucc;

final class CucErrorListener implements com.c.a.a.c_2 {

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    CucErrorListener(CucAuthSession session) {
        this.session = session;
    }

    final CucAuthSession session;


    @Override
    public final native void a(String result);

    @Override
    public final native void a(String result, Throwable throwable);
}
