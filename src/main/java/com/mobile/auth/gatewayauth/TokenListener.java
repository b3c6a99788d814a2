/*
 * Same one-method shape as AuthResultListener: one call reporting a failed token request.
 */
package com.mobile.auth.gatewayauth;

public interface TokenListener {
    void onTokenFailed(String json);
}
