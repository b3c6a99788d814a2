package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.AuthRecord;

import java.util.HashMap;

/** One carrier's sign-in session: the caller's context, listener and codes, the request's record and its result. */
public abstract class BaseAuthHelper {
    protected Context context;
    protected AuthResultListener authListener;
    protected String accessCode, bundleId, vendorKey, resultCode, resultData, resultMessage, extraInfo;
    protected int timeout, requestType, requestCode;
    protected AuthRecord monitorRecord;
    protected VendorResultCallback uiCallback;
    protected HashMap optionMap;

    public abstract void a();

    public abstract void a(String data);

    public abstract void a(String data, int requestType, VendorResultCallback uiCallback);

    public abstract void b(String token);

    public abstract void c();

    /** Steps that only one carrier has. */
    public void b() {
    }

    public void c(String message) {
    }

    public void dispatchResult(String result) {
        resultData = result;
    }

    public void finish() {
        resultCode = resultData = resultMessage = null;
    }
}
