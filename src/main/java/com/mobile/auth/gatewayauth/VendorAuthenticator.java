/*
 * Leaves every step abstract, so each subclass supplies all six methods, and the protected fields
 * are the state those steps share; unlike BaseAuthHelper it has no default steps and no result
 * fields.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.AuthRecord;

/** A carrier's authenticator: the caller's context, listener and codes, the request's record. */
public abstract class VendorAuthenticator {
    protected Context context;
    protected TokenListener tokenListener;
    protected String authCode, operatorCode, vendorKey;
    protected int requestCode, requestType;
    protected AuthRecord record;
    protected VendorCallback vendorCallback;

    public abstract void a();

    public abstract void a(String data);

    public abstract void a(String data, int requestType, VendorCallback vendorCallback);

    public abstract void b(String token);

    public abstract void c();

    public abstract void c(String vendorName);
}
