/*
 * Turns a failed authentication attempt into a closed AuthRecord and a failure callback. It also
 * holds the state that the bodies loaded from the native library work on. reportFailure fills in
 * the record inherited from VendorAuthenticator, hands it to AuthBridge, then picks the caller's
 * listener by requestType. Only code inside this class can construct it, and ResultCallback2 and
 * StatusCallback each keep a back reference to one instance.
 */
package com.mobile.auth.gatewayauth.ctcc;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.TokenListener;
import com.mobile.auth.gatewayauth.VendorAuthenticator;
import com.mobile.auth.gatewayauth.VendorCallback;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.monitor.AuthBridge;
import com.mobile.auth.gatewayauth.utils.TimeUtils;

import telecom.sdk.gateway.auth.callback.ResultListener;
import telecom.sdk.gateway.auth.callback.StatusListener;

public class CtccAuthenticator extends VendorAuthenticator {

    private static CtccAuthenticator instance = null;
    /**
     * Typed as the interface that ResultCallback2 implements.
     */
    private ResultListener listener;
    /**
     * Typed as the interface that StatusCallback implements.
     */
    private StatusListener sender;

    static {
        // Runs when the class is first initialised; every native method here fails with
        // UnsatisfiedLinkError unless this load succeeded.
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    // Closes the current record as failed, uploads it and reports the failure to the caller
    static void reportFailure(CtccAuthenticator authenticator, String ret, String code, String msg) {
        authenticator.record.setEndTime(TimeUtils.currentTime());
        // Needs the record's start time already set; for example, a start parsed as 1000 ms and a
        // current time of 1350 ms store "350".
        authenticator.record.setCostTime(String.valueOf(System.currentTimeMillis() - TimeUtils.parseTime(authenticator.record.getStartTime())));
        authenticator.record.setSuccess(false);
        authenticator.record.setFailReason(ret);
        AuthBridge.a(authenticator.context).a(authenticator.record);
        // With requestType 4 only ret reaches the vendor callback, and code and msg are dropped;
        // every other type gets a JSON TokenRet instead.
        if (authenticator.requestType == 4) {
            authenticator.vendorCallback.onFailed("CTCC", ret);
        } else {
            TokenRet tokenRet = new TokenRet();
            // This is the "ct_sjl" key set in the constructor.
            tokenRet.setVendorName(authenticator.vendorKey);
            tokenRet.setCode(code);
            tokenRet.setMsg(msg);
            authenticator.tokenListener.onTokenFailed(JSON.toJSONString(tokenRet));
        }
    }

    /**
     * Fields are assigned before a() runs, so a() already sees the context, listener and codes.
     */
    private CtccAuthenticator(Context context, TokenListener tokenListener, String authCode, String operatorCode, int requestCode) {
        this.context = context;
        this.tokenListener = tokenListener;
        this.authCode = authCode;
        this.operatorCode = operatorCode;
        this.requestCode = requestCode;
        vendorKey = "ct_sjl";
        a();
    }

    public static native CtccAuthenticator a(Context context, TokenListener tokenListener, String authCode, String operatorCode, int requestCode);

    @Override
    public final native void a();

    @Override
    public final native void b(String token);

    @Override
    public final native void c();

    @Override
    public final native void a(String data);

    @Override
    public final native void c(String vendorName);

    @Override
    public final native void a(String data, int requestType, VendorCallback vendorCallback);
}
