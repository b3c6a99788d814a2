/*
 * Empty class: it declares no fields or methods.
 */
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
}
