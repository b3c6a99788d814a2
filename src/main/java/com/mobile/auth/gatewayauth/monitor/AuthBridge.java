/*
 * Holds one Context and a fixed pool of five worker threads per instance. Its record and report
 * entry points are bodies in the native library. RecordTask and SubmitTask are Runnables that keep
 * a reference back to an AuthBridge.
 */
package com.mobile.auth.gatewayauth.monitor;

import android.content.Context;

import com.mobile.auth.gatewayauth.ReportCallback;
import com.mobile.auth.gatewayauth.model.AuthRecord;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AuthBridge {
    /**
     * Declared volatile, so a write by one thread is visible to all other threads.
     */
    private static volatile AuthBridge instance;
    private Context context;
    /**
     * Created together with the instance; the pool keeps up to five threads.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    /**
     * Private, so every instance is created from inside this class.
     */
    private AuthBridge(Context context) {
        this.context = context;
    }

    public static native AuthBridge a(Context context);

    private static native boolean b(String action);

    /**
     * Synchronized on the instance, so two threads never run this method on the same bridge at
     * once.
     */
    private synchronized native void c(String action);

    public final native void a(AuthRecord record);

    public final native void a(ReportCallback callback);

    public final native void a(AuthRecord record, String key, String value);

    public final native void a(ReportCallback callback, String action);
}
