/*
 * Entry point of a sign-in SDK. Each public request builds a Bundle and queues a task on
 * ThreadUtils's single background thread. prepareRequest tags that bundle with a fresh trace id
 * and registers a TimeoutTask under it. requestToken then sends the request to the Authorizer.
 * Whichever of the answer or the timeout reaches handleResult first ends the request and posts the
 * listener callback to the main thread; later arrivals are dropped.
 */
package com.cmic.sso.sdk.authn;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmic.sso.sdk.utils.ThreadUtils;
import com.cmic.sso.sdk.utils.TraceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

// Entry of the SDK: one per application context; runs each request as a task and ends it once
public class AuthnHelper
{
    private static AuthnHelper instance;

    final Context context;
    /**
     * Runs on the main thread: timeouts fire here, and listener callbacks are posted here.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Authorizer authorizer;
    /**
     * Holds one entry per unfinished request, keyed by trace id. Removing the entry in
     * handleResult is what marks the request as ended.
     */
    final Map<String, TimeoutTask> pending = new ConcurrentHashMap<>();
    private boolean extendedAuth;
    private LoginPageListener pageListener;

    private AuthnHelper(Context context)
    {
        this.context = context;
        authorizer = new Authorizer(context);
    }

    public static synchronized AuthnHelper getInstance(Context context)
    {
        // Compares by identity with the application context. A different one builds a new helper,
        // whose extendedAuth and page listener start unset.
        if (instance == null || instance.context != context.getApplicationContext())
        {
            instance = new AuthnHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void preGetMobile(String appId, String appKey, long timeoutMs, GetTokenListener listener)
    {
        Bundle bundle = new Bundle();
        ThreadUtils.execute(new PreGetMobileTask(this, context, bundle, bundle, appId, appKey, timeoutMs, listener));
    }

    public void mobileAuth(String appId, String appKey, GetTokenListener listener)
    {
        Bundle bundle = new Bundle();
        ThreadUtils.execute(new MobileAuthTask(this, context, bundle, bundle, appId, appKey, listener));
    }

    public void loginAuth(String appId, String appKey, GetTokenListener listener)
    {
        Bundle bundle = new Bundle();
        ThreadUtils.execute(new LoginAuthTask(this, context, bundle, bundle, appId, appKey, listener));
    }

    public void setExtendedAuth(boolean extended)
    {
        extendedAuth = extended;
    }

    boolean isExtendedAuth()
    {
        return extendedAuth;
    }

    public void setPageInListener(LoginPageListener listener)
    {
        pageListener = listener;
    }

    public LoginPageListener getPageInListener()
    {
        return pageListener;
    }

    /**
     * Stamps the bundle and registers the timeout before checking the credentials. An empty app id
     * or key therefore ends the request at once through handleResult, with code "" becoming result
     * code 0, and returns false without scheduling a timeout.
     */
    boolean prepareRequest(Bundle extras, String appId, String appKey, String method, int loginType, long timeoutMs, GetTokenListener listener)
    {
        String traceId = UUID.randomUUID().toString();
        extras.putString("traceId", traceId);
        extras.putString("methodName", method);
        extras.putInt("logintype", loginType);
        extras.putLong("starttime", System.currentTimeMillis());
        extras.putString("appid", appId);
        TimeoutTask timeoutTask = new TimeoutTask(extras, listener);
        pending.put(traceId, timeoutTask);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey))
        {
            handleResult("", "", extras, null, null);
            return false;
        }
        handler.postDelayed(timeoutTask, timeoutMs);
        ThreadUtils.execute(new AuthLogTask(this));
        return true;
    }

    /**
     * Needs the trace id that prepareRequest registered; otherwise LoginResultListener receives
     * null. The CertTask is only queued, while authorizer.request makes its HTTP call on the
     * current thread.
     */
    static void requestToken(AuthnHelper helper, String authType, Bundle bundle, long timeoutMs)
    {
        bundle.putString("authtype", authType);
        bundle.putLong("timeout", timeoutMs);
        ThreadUtils.execute(new CertTask(helper, helper.context, bundle, bundle));
        TimeoutTask timeoutTask = helper.pending.get(bundle.getString("traceId"));
        helper.authorizer.request(bundle, new LoginResultListener(helper, timeoutTask, bundle, authType));
    }

    // Ends the request once: a result after the first (a late answer) is dropped
    void handleResult(String code, String desc, Bundle bundle, JSONObject json, Throwable error)
    {
        String traceId = bundle.getString("traceId");
        TimeoutTask timeoutTask = pending.remove(traceId);
        // Null means the answer or the timeout has already ended this request. Because
        // ConcurrentHashMap.remove is atomic, only one caller gets the task.
        if (timeoutTask == null)
        {
            return;
        }
        TraceUtils.finish(traceId);
        handler.removeCallbacks(timeoutTask);
        JSONObject result = json == null ? new JSONObject() : json;
        try
        {
            result.put("resultCode", code).put("desc", desc).put("traceId", traceId);
        } catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
        // Only an all-digit code is parsed: "103000" gives 103000, while "" or "abc" give 0.
        int resultCode = code.matches("\\d+") ? Integer.parseInt(code) : 0;
        handler.post(new TokenCompleteRunnable(this, timeoutTask.listener, resultCode, result));
    }

    class TimeoutTask implements Runnable
    {
        final Bundle bundle;
        final GetTokenListener listener;

        TimeoutTask(Bundle bundle, GetTokenListener listener)
        {
            this.bundle = bundle;
            this.listener = listener;
        }

        /**
         * Fires timeoutMs after prepareRequest and ends the request with an empty code, unless an
         * answer has already removed the request and cancelled this callback.
         */
        @Override
        public void run()
        {
            handleResult("", "", bundle, null, null);
        }
    }
}
