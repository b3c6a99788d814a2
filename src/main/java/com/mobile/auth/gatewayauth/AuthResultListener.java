/*
 * Callback through which a failed token request reports its result text.
 */
package com.mobile.auth.gatewayauth;

public interface AuthResultListener {
    void onTokenFailed(String json);
}
