/*
 * Runnable that holds a result code and JSON result and hands them to a GetTokenListener when run,
 * so the callback can be posted to run on another thread.
 */
package com.cmic.sso.sdk.authn;

import org.json.JSONObject;

class TokenCompleteRunnable
    implements Runnable
{

    final AuthnHelper helper;
    final GetTokenListener callback;
    final int code;
    final JSONObject result;

    TokenCompleteRunnable(AuthnHelper helper, GetTokenListener callback, int resultCode, JSONObject result)
    {
        this.helper = helper;
        this.callback = callback;
        code = resultCode;
        this.result = result;
    }

    @Override
    public void run()
    {
        // A null callback makes this throw NullPointerException when the runnable executes.
        callback.onGetTokenComplete(code, result);
    }
}
