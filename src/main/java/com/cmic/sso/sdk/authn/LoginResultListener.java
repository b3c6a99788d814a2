/*
 * Response callback for a login token request. It cancels the pending timeout and ignores
 * responses whose trace is already finished. Otherwise it shows the login page, switches the login
 * page, or passes the result to helper.handleResult. The authType given at construction decides
 * whether the switch-page branch can apply.
 */
package com.cmic.sso.sdk.authn;

import android.os.Bundle;

import com.cmic.sso.sdk.utils.AuthUtils;
import com.cmic.sso.sdk.utils.LogUtils;
import com.cmic.sso.sdk.utils.LoginPageUtils;
import com.cmic.sso.sdk.utils.TraceUtils;

import org.json.JSONObject;

class LoginResultListener
    implements ResponseCallback
{

    /**
     * Runnable posted on helper.handler; onResponse removes it before doing anything else.
     */
    final AuthnHelper.TimeoutTask timeoutRunnable;
    final AuthnHelper helper;
    final Bundle extras;
    final String authType;

    LoginResultListener(AuthnHelper helper, AuthnHelper.TimeoutTask timeoutTask, Bundle bundle, String authType)
    {
        this.helper = helper;
        timeoutRunnable = timeoutTask;
        extras = bundle;
        this.authType = authType;
    }

    @Override
    public void onResponse(String resultCode, String resultDesc, Bundle bundle, JSONObject result)
    {
        // The response arrived, so the pending timeout is no longer needed
        helper.handler.removeCallbacks(timeoutRunnable);
        // If the response's traceId is already marked finished, the response is dropped and
        // nothing else runs.
        if (TraceUtils.isFinished(bundle.getString("traceId")))
        {
            return;
        }
        // For login type 1 with this fixed description, the login page is shown and no result is
        // passed back.
        if (1 == bundle.getInt("logintype") && "\u663E\u793A\u767B\u5F55\u53D6\u53F7\u6210\u529F".equals(resultDesc))
        {
            LoginPageUtils.showLoginPage(helper.context, bundle);
            return;
        }
        if (!"".equals(resultCode) && !"".equals(resultCode) || AuthUtils.isMobileDataEnabled(helper.context))
        {
            // This branch needs a matching result code, an authType containing "2", and mobile
            // data turned off. For example, "32" from LoginAuthTask qualifies, while "3" never
            // does. It records the code as transCode in extras and switches the login page.
            if ("".equals(resultCode) && authType.contains("2") && !AuthUtils.isMobileDataEnabled(helper.context))
            {
                LogUtils.debug("AuthnHelper", "");
                extras.putString("transCode", resultCode);
                LoginPageUtils.switchLoginPage(helper.context, bundle);
                return;
            } else
            {
                // All other responses in this branch go to handleResult with the response bundle
                // and JSON.
                helper.handleResult(resultCode, resultDesc, bundle, result, null);
                return;
            }
        } else
        {
            // The else path also stores the code as transCode in extras and switches the login
            // page instead of reporting a result.
            LogUtils.debug("AuthnHelper", "");
            extras.putString("transCode", resultCode);
            LoginPageUtils.switchLoginPage(helper.context, bundle);
            return;
        }
    }
}
