package com.cmic.sso.sdk.authn;

import org.json.JSONObject;

class TokenCompleteRunnable
    implements Runnable
{

    final AuthnHelper helper;
    final GetTokenListener callback;
    final int code;
    final JSONObject result;

    TokenCompleteRunnable(AuthnHelper authnhelper, GetTokenListener gettokenlistener, int resultCode, JSONObject jsonobject)
    {
        super();
        helper = authnhelper;
        callback = gettokenlistener;
        code = resultCode;
        result = jsonobject;
    }

    @Override
    public void run()
    {
        callback.onGetTokenComplete(code, result);
    }
}
