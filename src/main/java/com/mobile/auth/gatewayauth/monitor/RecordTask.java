/*
 * Packs an AuthBridge, an AuthRecord and a key-value pair into a Runnable, so the work can run on
 * an executor thread. The fields have the same types as the AuthBridge overload taking
 * (AuthRecord, String, String).
 */
package com.mobile.auth.gatewayauth.monitor;

import com.mobile.auth.gatewayauth.model.AuthRecord;

final class RecordTask implements Runnable {
    final AuthBridge owner;
    final AuthRecord record;
    final String key;
    final String value;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    RecordTask(AuthBridge authBridge, AuthRecord authRecord, String key, String value) {
        this.owner = authBridge;
        this.record = authRecord;
        this.key = key;
        // Every field is final and set only here, so the values can be read safely on another
        // thread.
        this.value = value;
    }

    @Override
    public final native void run();
}
