/*
 * showLoginPage and switchLoginPage both notify the app's page listener in the same way, with the
 * request's trace id and auth type.
 */
package com.cmic.sso.sdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.authn.AuthnHelper;
import com.cmic.sso.sdk.authn.LoginPageListener;

import org.json.JSONException;
import org.json.JSONObject;

// The login page is the app's: its LoginPageListener is told, on the main thread, which page the request needs
public final class LoginPageUtils
{
    public static void showLoginPage(Context context, Bundle bundle)
    {
        pageIn(context, bundle);
    }

    public static void switchLoginPage(Context context, Bundle bundle)
    {
        pageIn(context, bundle);
    }

    private static void pageIn(Context context, Bundle bundle)
    {
        LoginPageListener listener = AuthnHelper.getInstance(context).getPageInListener();
        // Without a registered listener, nothing happens.
        if (listener == null)
        {
            return;
        }
        JSONObject json = new JSONObject();
        try
        {
            json.put("traceId", bundle.getString("traceId")).put("authType", bundle.getString("authtype"));
        } catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
        // transCode defaults to "" when the bundle lacks it. Because the call is posted, the
        // listener runs after this method has returned.
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoginPageInComplete(bundle.getString("transCode", ""), json));
    }
}
