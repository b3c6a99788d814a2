package com.mobile.auth.gatewayauth.cmcc;

import com.mobile.auth.gatewayauth.utils.TaskExecutor;

/** Builds the session's sign-in page on the main thread. */
final class CmccUiTask extends TaskExecutor.Task {
    private final CmccAuthSession session;

    CmccUiTask(CmccAuthSession session) {
        this.session = session;
    }

    @Override
    protected void a() {
        session.c();
    }
}
