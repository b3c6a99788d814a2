package com.cmic.sso.sdk.authn;

import android.content.Context;
import android.os.Bundle;

import com.cmic.sso.sdk.network.request.HttpRequest;
import com.cmic.sso.sdk.utils.PreferenceUtils;
import com.cmic.sso.sdk.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

// Asks the carrier gateway (its URL is the "gatewayUrl" setting) for the phone script of a request
class Authorizer
{
    final Context context;

    Authorizer(Context context)
    {
        this.context = context;
    }

    void request(Bundle params, ResponseCallback callback)
    {
        JSONObject body = json("appid", params.getString("appid"), "traceId", params.getString("traceId"),
                "authtype", params.getString("authtype"));
        PreferenceUtils.putLong(context, "authrequesttimes", System.currentTimeMillis());
        HttpRequest.send(SpUtils.getString(context, "gatewayUrl") + "/token", body, params.getLong("timeout"),
                new ResponseHandler(this, params, callback));
    }

    void finish(Bundle params, ResponseCallback callback)
    {
        callback.onResponse("103000", "", params, json("token", params.getString("phonescrip"),
                "openId", params.getString("openId"), "authType", params.getString("authtype")));
    }

    private static JSONObject json(String... keysAndValues)
    {
        JSONObject json = new JSONObject();
        try
        {
            for (int i = 0; i < keysAndValues.length; i += 2)
            {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
