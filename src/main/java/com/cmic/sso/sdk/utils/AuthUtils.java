/*
 * Checks whether the device can use carrier sign-in and manages the app certificate. It reads the
 * network state from ConnectivityManager, compares the SIM operator with a fixed list, and reads
 * or fetches the stored cert.
 */
package com.cmic.sso.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.cmic.sso.sdk.network.request.HttpRequest;

import java.util.Arrays;
import java.util.List;

public final class AuthUtils
{
    // SIM operators (MCC + MNC) whose gateway this SDK signs in with
    private static final List<String> OPERATORS = Arrays.asList("46000", "46002", "46004", "46007", "46008");

    public static boolean isNetworkUnavailable(Context context)
    {
        NetworkInfo info = connectivity(context).getActiveNetworkInfo();
        // With no active network, or one that is not connected, the network counts as unavailable.
        return info == null || !info.isConnected();
    }

    public static boolean isMobileDataEnabled(Context context)
    {
        // True only while the mobile network is actually connected, not merely switched on.
        NetworkInfo info = connectivity(context).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    public static boolean isOperatorUnsupported(Context context)
    {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM operator such as "46000" is supported; any code missing from the list counts as
        // unsupported.
        return !OPERATORS.contains(telephony.getSimOperator());
    }

    public static boolean needsCert(Context context)
    {
        // SpUtils returns "" for a missing key, so a cert that was never fetched counts as needed.
        return SpUtils.getString(context, "cert").isEmpty();
    }

    // Fetches the app's certificate from the gateway and keeps it
    public static void requestCert(Context context, Bundle extras)
    {
        String url = SpUtils.getString(context, "gatewayUrl") + "/cert?appid=" + Uri.encode(extras.getString("appid"));
        // A null form makes this a GET. A failed call leaves the stored cert unchanged, and a
        // reply without "cert" stores "", so needsCert stays true.
        HttpRequest.send(url, null, extras.getLong("timeout"), (code, msg, json) -> {
            if (json != null)
            {
                SpUtils.putString(context, "cert", json.optString("cert"));
            }
        });
    }

    private static ConnectivityManager connectivity(Context context)
    {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
