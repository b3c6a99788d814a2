package com.cmic.sso.sdk.utils;

import android.content.Context;

// The numbers kept beside SpUtils's texts, in the same preferences
public final class PreferenceUtils
{
    public static long getLong(Context context, String key, long def)
    {
        return SpUtils.prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value)
    {
        SpUtils.prefs(context).edit().putLong(key, value).apply();
    }
}
