package com.cmic.sso.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils
{
    // The SIM's state is read under this permission
    public static boolean hasPermission(Context context)
    {
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
