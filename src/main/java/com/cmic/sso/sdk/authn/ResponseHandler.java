/*
 * Records each network result in the shared request bundle by appending the code and elapsed time
 * as semicolon-terminated entries, and saves the elapsed time in preferences. Code "103000" copies
 * phonescrip and pcid into the bundle and hands off to the authorizer's finish step, while any
 * other code goes straight to the callback.
 */
package com.cmic.sso.sdk.authn;

import android.os.Bundle;

import com.cmic.sso.sdk.network.request.RequestCallback;
import com.cmic.sso.sdk.utils.PreferenceUtils;

import org.json.JSONObject;

class ResponseHandler
  implements RequestCallback
{
  final Authorizer authorizer;
  
  final ResponseCallback callback;
  
  final Bundle params;
  
  ResponseHandler(Authorizer authorizer, Bundle params, ResponseCallback callback)
  {
    this.authorizer = authorizer;
    this.params = params;
    this.callback = callback;
  }
  
  @Override
  public void onResult(String code, String msg, JSONObject jsonObject)
  {
    params.putString("interfacecode", params.getString("interfacecode", "") + code + ";");
    // time elapsed since the auth request was started
    long elapsed = System.currentTimeMillis() - PreferenceUtils.getLong(authorizer.context, "authrequesttimes", 0L);
    PreferenceUtils.putLong(authorizer.context, "tokenbetweentimes", elapsed);
    params.putString("interfaceelasped", params.getString("interfaceelasped", "") + elapsed + ";");
    if ("103000".equals(code))
    {
      // msg is reused to carry pcid, which is stored as openId.
      msg = jsonObject.optString("pcid", "");
      params.putString("phonescrip", jsonObject.optString("phonescrip", null));
      params.putString("openId", msg);
      params.putString("userCapaid", "200");
      authorizer.finish(params, callback);
      return;
    }
    callback.onResponse(code, msg, params, jsonObject);
  }
}
