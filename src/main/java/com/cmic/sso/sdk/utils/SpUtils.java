package com.cmic.sso.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

// The SDK's settings and state, e.g. "gatewayUrl" (the carrier gateway's base URL) and "cert"
public final class SpUtils
{
    static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences("cmic_sso", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value)
    {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key)
    {
        return prefs(context).getString(key, "");
    }
}
