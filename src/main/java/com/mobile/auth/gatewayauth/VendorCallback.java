/*
 * Failure callback taking the vendor and a code; same shape as VendorResultCallback.
 */
package com.mobile.auth.gatewayauth;

public interface VendorCallback {
    void onFailed(String vendor, String code);
}
