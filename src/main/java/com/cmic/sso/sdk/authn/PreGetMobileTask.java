/*
 * Background task for the preGetMobile flow, the only task shown with a caller-chosen timeout. It
 * clamps that timeout, prepares the request with mode 3, and then either reports an immediate
 * result or requests a token with auth type "3". The same clamped value goes to both
 * prepareRequest and requestToken.
 */
package com.cmic.sso.sdk.authn;

import android.content.Context;
import android.os.Bundle;

import com.cmic.sso.sdk.utils.AuthUtils;
import com.cmic.sso.sdk.utils.LogUtils;
import com.cmic.sso.sdk.utils.ThreadUtils;

class PreGetMobileTask extends ThreadUtils.Task
{
    final AuthnHelper helper;
    final Bundle extras;
    final String appId;
    final String appKey;
    /**
     * Timeout in milliseconds as the caller passed it; it is not checked until runTask.
     */
    final long timeout;
    final GetTokenListener callback;

    PreGetMobileTask(AuthnHelper helper, Context context, Bundle bundle, Bundle extrasBundle, String appIdValue, String appKeyValue, 
            long timeoutMs, GetTokenListener callback)
    {
        super(context, bundle);
        this.helper = helper;
        extras = extrasBundle;
        appId = appIdValue;
        appKey = appKeyValue;
        timeout = timeoutMs;
        this.callback = callback;
    }

    @Override
    protected void runTask()
    {
        // Timeouts outside 2000..8000 ms fall back to 8000 ms
        long clampedTimeout;
        // The bounds are inclusive: 2000 and 8000 pass unchanged, while 1500, 0, negative values
        // or 10000 all become 8000, never 2000.
        if (timeout >= 2000L && timeout <= 8000L)
        {
            clampedTimeout = timeout;
        } else
        {
            clampedTimeout = 8000L;
        }
        if (!helper.prepareRequest(extras, appId, appKey, "preGetMobile", 3, clampedTimeout, callback))
        {
            return;
        }
        LogUtils.debug("AuthnHelper", (new StringBuilder("")).append(clampedTimeout).toString());
        if (AuthUtils.isNetworkUnavailable(helper.context) || AuthUtils.isOperatorUnsupported(helper.context))
        {
            // The return after the immediate result keeps requestToken from also running.
            helper.handleResult("", "", extras, null, null);
            return;
        }
        AuthnHelper.requestToken(helper, "3", extras, clampedTimeout);
    }
}
