/*
 * Callback interface that receives a string code and JSON data when the login page step completes.
 */
package com.cmic.sso.sdk.authn;

import org.json.JSONObject;

public interface LoginPageListener
{

    void onLoginPageInComplete(String code, JSONObject json);
}
