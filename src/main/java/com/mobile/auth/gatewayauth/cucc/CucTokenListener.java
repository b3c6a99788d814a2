/*
 * Implements com.c.a.a.b_2 for one CucAuthSession; its single native a(String) gets a result
 * string and reaches the session through the final field.
 */
package com.mobile.auth.gatewayauth.cucc;

/**
 * 内部回调实现
 */
final class CucTokenListener implements com.c.a.a.b_2 {
    final CucAuthSession session;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    CucTokenListener(CucAuthSession session) {
        this.session = session;
    }

    @Override
    public final native void a(String result);
}
