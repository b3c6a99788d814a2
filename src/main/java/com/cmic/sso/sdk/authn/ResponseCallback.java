package com.cmic.sso.sdk.authn;

import android.os.Bundle;

import org.json.JSONObject;

public interface ResponseCallback
{
  /**
   * params is the request bundle holding the accumulated interface codes and elapsed times.
   */
  void onResponse(String status, String message, Bundle params, JSONObject result);
}
