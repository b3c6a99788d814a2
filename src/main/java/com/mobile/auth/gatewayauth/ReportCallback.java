/*
 * Interface declaring no methods, so implementing it adds no behaviour.
 */
package com.mobile.auth.gatewayauth;

public interface ReportCallback {
}
