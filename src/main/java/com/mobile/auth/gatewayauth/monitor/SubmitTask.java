/*
 * Packs an AuthBridge, an action string and a ReportCallback into a Runnable. Its fields have the
 * same types as the AuthBridge overload taking (ReportCallback, String).
 */
package com.mobile.auth.gatewayauth.monitor;

import com.mobile.auth.gatewayauth.ReportCallback;

final class SubmitTask implements Runnable {
    final AuthBridge owner;
    final String action;
    final ReportCallback callback;

    static {
        // A repeated load of the same library name in one class loader is ignored, so this block
        // is harmless after AuthBridge has loaded it.
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    SubmitTask(AuthBridge authBridge, String action, ReportCallback reportCallback) {
        this.owner = authBridge;
        this.action = action;
        this.callback = reportCallback;
    }

    @Override
    public final native void run();
}
