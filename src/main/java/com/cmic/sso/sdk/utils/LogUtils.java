/*
 * Thin wrappers over android.util.Log for the SDK's info and debug messages.
 */
package com.cmic.sso.sdk.utils;

import android.util.Log;

public final class LogUtils
{
    public static void info(String tag, String msg)
    {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg)
    {
        Log.d(tag, msg);
    }
}
