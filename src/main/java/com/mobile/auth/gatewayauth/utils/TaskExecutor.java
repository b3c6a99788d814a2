package com.mobile.auth.gatewayauth.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread, where the sign-in page's views live. */
public final class TaskExecutor {
    public static void execute(Task task) {
        new Handler(Looper.getMainLooper()).post(task::a);
    }

    public abstract static class Task {
        protected abstract void a();
    }
}
