/*
 * A TaskExecutor.Task that captures a CmccLoginPageListener (held in the field named session) and
 * a version string at construction, both final, for use by its native a() override.
 */
package com.mobile.auth.gatewayauth.cmcc;

import com.mobile.auth.gatewayauth.utils.TaskExecutor;

final class CmccDelayedTask extends TaskExecutor.Task {

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    CmccDelayedTask(CmccLoginPageListener session, String sdkVersion) {
        this.session = session;
        this.sdkVersion = sdkVersion;
    }

    final String sdkVersion;

    final CmccLoginPageListener session;


    @Override
    native protected final void a();

}
