/*
 * Background task for the loginAuth flow. It asks the helper to prepare the request with mode 1,
 * an 8000 ms timeout and the caller's GetTokenListener. It then either hands an immediate result
 * to the helper or starts a token request.
 */
package com.cmic.sso.sdk.authn;

import android.content.Context;
import android.os.Bundle;

import com.cmic.sso.sdk.utils.AuthUtils;
import com.cmic.sso.sdk.utils.LogUtils;
import com.cmic.sso.sdk.utils.ThreadUtils;

class LoginAuthTask extends ThreadUtils.Task
{
    final AuthnHelper helper;
    final Bundle extras;
    final String appId;
    final String appKey;
    final GetTokenListener callback;

    LoginAuthTask(AuthnHelper helper, Context context, Bundle bundle, Bundle extrasBundle, String appIdValue, String appKeyValue, 
            GetTokenListener callback)
    {
        super(context, bundle);
        this.helper = helper;
        extras = extrasBundle;
        appId = appIdValue;
        appKey = appKeyValue;
        this.callback = callback;
    }

    @Override
    protected void runTask()
    {
        // When prepareRequest returns false, the task stops and makes no network or result call.
        if (!helper.prepareRequest(extras, appId, appKey, "loginAuth", 1, 8000L, callback))
        {
            return;
        }
        // With no usable network or an unsupported operator, handleResult is called at once
        // instead of sending a request.
        if (AuthUtils.isNetworkUnavailable(helper.context) || AuthUtils.isOperatorUnsupported(helper.context))
        {
            helper.handleResult("", "", extras, null, null);
        } else
        {
            String authType = "3";
            // The auth type is "3" unless isExtendedAuth returns true, which gives "32".
            // LoginResultListener later checks for a "2" in this value, so only "32" can reach its
            // switch-page branch.
            if (helper.isExtendedAuth())
            {
                authType = "32";
            }
            LogUtils.debug("AuthnHelper", "");
            AuthnHelper.requestToken(helper, authType, extras, 8000L);
        }
    }
}
