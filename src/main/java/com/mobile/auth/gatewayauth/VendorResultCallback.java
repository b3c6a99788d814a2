/*
 * Failure callback with the vendor and a code, the type BaseAuthHelper keeps as uiCallback.
 */
package com.mobile.auth.gatewayauth;

public interface VendorResultCallback {
    void onFailed(String vendor, String code);
}
