/*
 * Offers only static entry points for reading and writing AuthRecord lists and typed key-value
 * entries, all with bodies in the native library. The class is final and has no instance state.
 */
package com.mobile.auth.gatewayauth.monitor;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.AuthRecord;

import java.util.List;

public final class RecordStore {
    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    public static native List<AuthRecord> a(Context context);

    /**
     * Static synchronized, so it locks on RecordStore.class; concurrent calls to this overload run
     * one at a time.
     */
    public static synchronized native void a(Context context, AuthRecord record);

    public static native <T> void a(Context context, String table, String key, T value);

    /**
     * The fallback fixes T, so the value returned has the same type the caller passed in.
     */
    private static native <T> T b(Context context, String table, String key, T fallback);
}
