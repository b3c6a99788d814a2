/*
 * Background task for the mobileAuth flow. It prepares the request with mode 0 and an 8000 ms
 * timeout. It then calls handleResult at once when the network or operator check fails, or
 * requests a token with auth type "3".
 */
package com.cmic.sso.sdk.authn;

import android.content.Context;
import android.os.Bundle;

import com.cmic.sso.sdk.utils.AuthUtils;
import com.cmic.sso.sdk.utils.LogUtils;
import com.cmic.sso.sdk.utils.ThreadUtils;

class MobileAuthTask extends ThreadUtils.Task
{
    final AuthnHelper helper;
    final Bundle extras;
    final String appId;
    final String appKey;
    final GetTokenListener callback;

    MobileAuthTask(AuthnHelper helper, Context context, Bundle bundle, Bundle extrasBundle, String appIdValue, String appKeyValue, 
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
        // A false return from prepareRequest ends the task with no further call.
        if (!helper.prepareRequest(extras, appId, appKey, "mobileAuth", 0, 8000L, callback))
        {
            return;
        }
        LogUtils.debug("AuthnHelper", "");
        // Either failed check short-circuits to an immediate result, so no request is sent.
        if (AuthUtils.isNetworkUnavailable(helper.context) || AuthUtils.isOperatorUnsupported(helper.context))
        {
            helper.handleResult("", "", extras, null, null);
        } else
        {
            // The auth type here is always "3", unlike LoginAuthTask, which can send "32".
            AuthnHelper.requestToken(helper, "3", extras, 8000L);
        }
    }
}
