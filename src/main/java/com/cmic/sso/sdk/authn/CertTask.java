/*
 * Background task that works from the helper's context and the extras bundle, and decides whether
 * to call AuthUtils.requestCert for those extras.
 */
package com.cmic.sso.sdk.authn;

import android.content.Context;
import android.os.Bundle;

import com.cmic.sso.sdk.utils.AuthUtils;
import com.cmic.sso.sdk.utils.SpUtils;
import com.cmic.sso.sdk.utils.ThreadUtils;

// Fetches the certificate when the request asks for it or when it is still needed
class CertTask extends ThreadUtils.Task
{
    final AuthnHelper helper;
    final Bundle extras;

    CertTask(AuthnHelper helper, Context context, Bundle bundle, Bundle extrasBundle)
    {
        super(context, bundle);
        this.helper = helper;
        extras = extrasBundle;
    }

    @Override
    protected void runTask()
    {
        if (extras.getBoolean("isNeedToGetCert", false))
        {
            // An explicit request stores "isGetCert" as "1" through SpUtils before fetching, then
            // returns, so the needsCert check below is skipped.
            SpUtils.putString(helper.context, "isGetCert", "1");
            AuthUtils.requestCert(helper.context, extras);
            return;
        }
        // Otherwise the certificate is requested only when AuthUtils.needsCert reports it; with
        // neither condition the task does nothing.
        if (AuthUtils.needsCert(helper.context))
        {
            AuthUtils.requestCert(helper.context, extras);
        }
    }
}
