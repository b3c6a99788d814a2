/*
 * Runs an authentication session on top of BaseAuthHelper and reports failures under the label
 * "CUCC". It keeps the caller's context, listener, access code, bundle id and timeout, and creates
 * its SDK helper from the context. The constructor is private, so callers go through the public
 * static native a(...). The package's token and error listeners hold the session and use the
 * static accessors to read or write its result code, message, data and option map. Failures pass
 * through access$10600, which closes the monitoring record and then notifies the UI callback or
 * the token listener.
 */
package com.mobile.auth.gatewayauth.cucc;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthResultListener;
import com.mobile.auth.gatewayauth.BaseAuthHelper;
import com.mobile.auth.gatewayauth.VendorResultCallback;
import com.mobile.auth.gatewayauth.model.AuthRecord;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.monitor.AuthBridge;
import com.mobile.auth.gatewayauth.utils.TimeUtils;

import java.util.HashMap;

public class CucAuthSession extends BaseAuthHelper {
    /**
     * Static slot for a shared session; it starts null, and no Java method in this class assigns
     * it.
     */
    private static CucAuthSession instance = null;
    private com.c.a.a.a_2 sdkHelper;
    private com.c.a.a.b_2 tokenCallback;
    private com.c.a.a.c_2 errorCallback;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    /**
     * Static accessors for other classes in the package. Reads and writes use separate methods.
     * requestCode (read by access$7400) and requestType (read by access$10700 and access$13500)
     * are distinct fields.
     */
    static HashMap access$3300(CucAuthSession session) {
        return session.optionMap;
    }

    static String access$3800(CucAuthSession session) {
        return session.resultMessage;
    }

    static HashMap access$4000(CucAuthSession session) {
        return session.optionMap;
    }

    static String access$5800(CucAuthSession session) {
        return session.resultData;
    }

    static HashMap access$7300(CucAuthSession session) {
        return session.optionMap;
    }

    static int access$7400(CucAuthSession session) {
        return session.requestCode;
    }

    static HashMap access$7500(CucAuthSession session) {
        return session.optionMap;
    }

    static VendorResultCallback access$7600(CucAuthSession session) {
        return session.uiCallback;
    }

    /**
     * Delegates to the inherited finish().
     */
    static void access$8700(CucAuthSession session) {
        session.finish();
    }

    static AuthResultListener access$10300(CucAuthSession session) {
        return session.authListener;
    }

    /**
     * The setters here (resultCode, optionMap, resultData, resultMessage) each store the value and
     * return it, so the call can sit inside an expression.
     */
    static String access$10400(CucAuthSession session, String value) {
        session.resultCode = value;
        return value;
    }

    static HashMap access$10500(CucAuthSession session, HashMap value) {
        session.optionMap = value;
        return value;
    }

    /**
     * Same failure routine as the CMCC session. code becomes the fail reason and the UI-callback
     * argument, and failCode and failMessage go only into the JSON sent to authListener. Needs a
     * parsable start time on monitorRecord, and a non-null uiCallback when requestType is 4.
     */
    static void access$10600(CucAuthSession session, String code, String failCode, String failMessage) {
        session.monitorRecord.setEndTime(TimeUtils.currentTime());
        // Elapsed milliseconds as a string; a start that parses to 5000 with the clock at 5200
        // gives "200".
        session.monitorRecord.setCostTime(String.valueOf(System.currentTimeMillis() - TimeUtils.parseTime(session.monitorRecord.getStartTime())));
        session.monitorRecord.setSuccess(false);
        session.monitorRecord.setFailReason(code);
        AuthBridge.a(session.context).a(session.monitorRecord);
        // Type 4 reports to uiCallback with the fixed label "CUCC"; every other type goes to
        // onTokenFailed.
        if (session.requestType == 4) {
            session.uiCallback.onFailed("CUCC", code);
        } else {
            // vendorKey, set to "cu_xw" in the constructor, becomes the vendor name in the
            // serialized TokenRet.
            TokenRet failInfo = new TokenRet();
            failInfo.setVendorName(session.vendorKey);
            failInfo.setCode(failCode);
            failInfo.setMsg(failMessage);
            session.authListener.onTokenFailed(JSON.toJSONString(failInfo));
        }
    }

    static int access$10700(CucAuthSession session) {
        return session.requestType;
    }

    static String access$10800(CucAuthSession session, String value) {
        session.resultData = value;
        return value;
    }

    static String access$10900(CucAuthSession session) {
        return session.resultCode;
    }

    static String access$11000(CucAuthSession session, String value) {
        session.resultMessage = value;
        return value;
    }

    static AuthRecord access$11100(CucAuthSession session) {
        return session.monitorRecord;
    }

    static String access$11200(CucAuthSession session, String value) {
        session.resultCode = value;
        return value;
    }

    static AuthRecord access$11300(CucAuthSession session) {
        return session.monitorRecord;
    }

    /**
     * Passes the value to the inherited dispatchResult.
     */
    static void access$11400(CucAuthSession session, String value) {
        session.dispatchResult(value);
    }

    static AuthRecord access$11500(CucAuthSession session) {
        return session.monitorRecord;
    }

    static AuthRecord access$11600(CucAuthSession session) {
        return session.monitorRecord;
    }

    static AuthRecord access$11700(CucAuthSession session) {
        return session.monitorRecord;
    }

    static String access$11800(CucAuthSession session) {
        return session.resultCode;
    }

    static String access$11900(CucAuthSession session) {
        return session.vendorKey;
    }

    static Context access$12000(CucAuthSession session) {
        return session.context;
    }

    static String access$12100(CucAuthSession session) {
        return session.resultCode;
    }

    static String access$12200(CucAuthSession session) {
        return session.extraInfo;
    }

    static String access$12300(CucAuthSession session) {
        return session.vendorKey;
    }

    static Context access$12400(CucAuthSession session) {
        return session.context;
    }

    static String access$12500(CucAuthSession session) {
        return session.resultData;
    }

    static String access$12600(CucAuthSession session) {
        return session.resultMessage;
    }

    static AuthRecord access$12700(CucAuthSession session) {
        return session.monitorRecord;
    }

    static AuthRecord access$12800(CucAuthSession session) {
        return session.monitorRecord;
    }

    static AuthRecord access$12900(CucAuthSession session) {
        return session.monitorRecord;
    }

    static AuthRecord access$13000(CucAuthSession session) {
        return session.monitorRecord;
    }

    static AuthRecord access$13100(CucAuthSession session) {
        return session.monitorRecord;
    }

    static String access$13200(CucAuthSession session) {
        return session.resultCode;
    }

    static String access$13300(CucAuthSession session) {
        return session.vendorKey;
    }

    static Context access$13400(CucAuthSession session) {
        return session.context;
    }

    static int access$13500(CucAuthSession session) {
        return session.requestType;
    }

    /**
     * All fields are assigned before a() runs; the SDK helper is created from the context as
     * passed, without switching to the application context.
     */
    private CucAuthSession(Context context, AuthResultListener authListener, String accessCode, String bundleId, int timeOut) {
        this.context = context;
        this.authListener = authListener;
        this.accessCode = accessCode;
        this.bundleId = bundleId;
        this.sdkHelper = com.c.a.a.a_2.a(this.context);
        this.timeout = timeOut;
        this.vendorKey = "cu_xw";
        a();
    }

    /**
     * Public static method with the constructor's five parameters, the way in from outside since
     * the constructor is private.
     */
    native public static CucAuthSession a(Context context, AuthResultListener authListener,
                                          String accessCode, String bundleId, int timeOut);

    @Override
    public final native void a();

    @Override
    public final native void a(String data);

    @Override
    public final native void a(String data, int requestType, VendorResultCallback uiCallback);

    @Override
    public final native void b(String data);

    @Override
    public final native void c();

    @Override
    public final native void c(String message);
}
