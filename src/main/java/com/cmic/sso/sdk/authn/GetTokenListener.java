/*
 * Callback interface that receives an integer result code and a JSON result when a token request
 * finishes.
 */
package com.cmic.sso.sdk.authn;

import org.json.JSONObject;

public interface GetTokenListener
{

    void onGetTokenComplete(int resultCode, JSONObject result);
}
