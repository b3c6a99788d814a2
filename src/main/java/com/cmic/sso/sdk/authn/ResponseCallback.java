package com.cmic.sso.sdk.authn;

import android.os.Bundle;

import org.json.JSONObject;

public abstract interface ResponseCallback
{
  /**
   * params is the request bundle holding the accumulated interface codes and elapsed times.
   */
  public abstract void onResponse(String status, String message, Bundle params, JSONObject result);
}
