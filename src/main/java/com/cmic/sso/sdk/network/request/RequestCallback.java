/*
 * Receives one gateway answer: a code, a message, and the parsed JSON or null.
 */
package com.cmic.sso.sdk.network.request;

import org.json.JSONObject;

public interface RequestCallback
{
    void onResult(String code, String msg, JSONObject jsonObject);
}
