/*
 * Builds the gateway token request and turns a finished exchange into token JSON. request
 * form-encodes appid, traceId and authtype, then POSTs them to gatewayUrl plus "/token" with the
 * bundle's timeout. finish wraps phonescrip, openId and authtype as token, openId and authType.
 */
package com.cmic.sso.sdk.authn;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.cmic.sso.sdk.network.request.HttpRequest;
import com.cmic.sso.sdk.utils.PreferenceUtils;
import com.cmic.sso.sdk.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

// Asks the carrier gateway (its base URL is the "gatewayUrl" setting) for the phone script of a request
class Authorizer
{
    final Context context;

    Authorizer(Context context)
    {
        this.context = context;
    }

    void request(Bundle params, ResponseCallback callback)
    {
        String form = new Uri.Builder().appendQueryParameter("appid", params.getString("appid"))
                .appendQueryParameter("traceId", params.getString("traceId"))
                .appendQueryParameter("authtype", params.getString("authtype")).build().getEncodedQuery();
        // Stores the send time in milliseconds under "authrequesttimes".
        PreferenceUtils.putLong(context, "authrequesttimes", System.currentTimeMillis());
        // Blocks the current thread until the gateway answers or the timeout passes, because
        // HttpRequest.send is synchronous; ResponseHandler receives the outcome.
        HttpRequest.send(SpUtils.getString(context, "gatewayUrl") + "/token", form, params.getLong("timeout"),
                new ResponseHandler(this, params, callback));
    }

    // The phone script is the token the app's server checks
    void finish(Bundle params, ResponseCallback callback)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("token", params.getString("phonescrip")).put("openId", params.getString("openId"))
                    .put("authType", params.getString("authtype"));
        } catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
        // Reports code 103000 with an empty description.
        callback.onResponse("103000", "", params, json);
    }
}
