/*
 * Runs an authentication session for the CMCC SDK on top of BaseAuthHelper. It stores the caller's
 * context, listener, access code, bundle id and timeout, and gets the SDK's AuthnHelper from the
 * application context. The constructor is private, so outside code gets an instance through the
 * public static native a(...). The token, login-page and click listener classes in the package
 * hold a session and reach its fields through the static accessors. Failures go through
 * access$5800, which closes the monitoring record and then notifies either the UI callback or the
 * token listener, depending on the request type.
 */
package com.mobile.auth.gatewayauth.cmcc;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthResultListener;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.BaseAuthHelper;
import com.mobile.auth.gatewayauth.VendorResultCallback;
import com.mobile.auth.gatewayauth.model.AuthRecord;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.monitor.AuthBridge;
import com.mobile.auth.gatewayauth.utils.TaskExecutor;
import com.mobile.auth.gatewayauth.utils.TimeUtils;

public class CmccAuthSession extends BaseAuthHelper {

    /**
     * Static slot for a shared session; it starts null, and no Java method in this class assigns
     * it.
     */
    private static CmccAuthSession instance = null;
    private com.cmic.sso.sdk.authn.AuthnHelper sdkHelper;
    private com.cmic.sso.sdk.authn.GetTokenListener tokenCallback;
    private AuthUIConfig uiConfig;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
    }

    /**
     * Static accessors that let other classes in the package read the session's private and
     * inherited fields; several of them return the same field, such as authListener,
     * monitorRecord, context or vendorKey.
     */
    static AuthResultListener access$3300(CmccAuthSession session) {
        return session.authListener;
    }

    static AuthPageLayout access$3800(CmccAuthSession session) {
        return session.authPageLayout;
    }

    /**
     * Stores the value into resultCode and returns it, so a caller can assign the code and use it
     * in one expression.
     */
    static String access$4000(CmccAuthSession session, String value) {
        session.resultCode = value;
        return value;
    }

    /**
     * Records a failed attempt and notifies the caller. code becomes the record's fail reason and
     * the UI callback's argument, while failCode and failMessage are used only in the
     * token-listener message. Requires monitorRecord to hold a parsable start time, and uiCallback
     * to be set when requestType is 4.
     */
    static void access$5800(CmccAuthSession session, String code, String failCode, String failMessage) {
        session.monitorRecord.setEndTime(TimeUtils.currentTime());
        // Cost is the current time in milliseconds minus the parsed start time, kept as a string;
        // a start that parses to 1000 with the clock at 1350 gives "350".
        session.monitorRecord.setCostTime(String.valueOf(System.currentTimeMillis() - TimeUtils.parseTime(session.monitorRecord.getStartTime())));
        session.monitorRecord.setSuccess(false);
        session.monitorRecord.setFailReason(code);
        AuthBridge.a(session.context).a(session.monitorRecord);
        // Request type 4 takes the UI-callback route with the fixed vendor label "CMCC"; any other
        // type builds a TokenRet instead.
        if (session.requestType == 4) {
            session.uiCallback.onFailed("CMCC", code);
        } else {
            // The failure is serialized to JSON with fastjson and passed on as a string, with
            // vendorKey as the vendor name.
            TokenRet failInfo = new TokenRet();
            failInfo.setVendorName(session.vendorKey);
            failInfo.setCode(failCode);
            failInfo.setMsg(failMessage);
            session.authListener.onTokenFailed(JSON.toJSONString(failInfo));
        }
    }

    /**
     * Drops the session's reference to its page layout; it always returns null, not the old
     * layout.
     */
    static AuthPageLayout access$7300(CmccAuthSession session) {
        session.authPageLayout = null;
        return null;
    }

    /**
     * Forwards the value to the inherited dispatchResult.
     */
    static void access$7400(CmccAuthSession session, String value) {
        session.dispatchResult(value);
    }

    static AuthResultListener access$7500(CmccAuthSession session) {
        return session.authListener;
    }

    static AuthRecord access$7600(CmccAuthSession session) {
        return session.monitorRecord;
    }

    static AuthRecord access$8700(CmccAuthSession session) {
        return session.monitorRecord;
    }

    static AuthRecord access$10300(CmccAuthSession session) {
        return session.monitorRecord;
    }

    static AuthRecord access$10400(CmccAuthSession session) {
        return session.monitorRecord;
    }

    static AuthRecord access$10500(CmccAuthSession session) {
        return session.monitorRecord;
    }

    static String access$10600(CmccAuthSession session) {
        return session.resultCode;
    }

    static String access$10700(CmccAuthSession session) {
        return session.vendorKey;
    }

    static Context access$10800(CmccAuthSession session) {
        return session.context;
    }

    static int access$10900(CmccAuthSession session) {
        return session.requestType;
    }

    static VendorResultCallback access$11000(CmccAuthSession session) {
        return session.uiCallback;
    }

    static String access$11100(CmccAuthSession session) {
        return session.resultCode;
    }

    static String access$11200(CmccAuthSession session) {
        return session.resultCode;
    }

    static String access$11300(CmccAuthSession session) {
        return session.vendorKey;
    }

    static Context access$11400(CmccAuthSession session) {
        return session.context;
    }

    /**
     * Wraps this session in a new CmccUiTask and hands it to TaskExecutor.execute instead of
     * running it inline.
     */
    static void access$11500(CmccAuthSession session) {
        TaskExecutor.execute(new CmccUiTask(session));
    }

    static AuthResultListener access$11600(CmccAuthSession session) {
        return session.authListener;
    }

    static String access$11700(CmccAuthSession session) {
        return session.vendorKey;
    }

    static AuthResultListener access$11800(CmccAuthSession session) {
        return session.authListener;
    }

    static Context access$11900(CmccAuthSession session) {
        return session.context;
    }

    static AuthResultListener access$12000(CmccAuthSession session) {
        return session.authListener;
    }

    static Context access$12100(CmccAuthSession session) {
        return session.context;
    }

    static AuthResultListener access$12200(CmccAuthSession session) {
        return session.authListener;
    }

    static Context access$12300(CmccAuthSession session) {
        return session.context;
    }

    @Override
    public final native void a();

    private AuthPageLayout authPageLayout;
    /**
     * Assigns every field before a() runs, with vendorKey fixed to "cm_zyhl".
     */
    private CmccAuthSession(Context context, AuthResultListener authListener, String accessCode, String bundleId, int timeOut) {
        this.context = context;
        this.authListener = authListener;
        this.accessCode = accessCode;
        this.bundleId = bundleId;
        // The SDK helper is obtained with the application context, not the context that was passed
        // in.
        this.sdkHelper = com.cmic.sso.sdk.authn.AuthnHelper.getInstance(this.context.getApplicationContext());
        this.timeout = timeOut;
        this.vendorKey = "cm_zyhl";
        a();
    }

    /**
     * Public static method that takes the same five parameters as the private constructor.
     */
    native public static CmccAuthSession a(Context context, AuthResultListener authListener,
                                           String accessCode, String bundleId, int timeOut);

    public final native void f();

    @Override
    public final native void a(String type);

    @Override
    public final native void a(String type, int requestType, VendorResultCallback uiCallback);

    @Override
    public final native void b();

    @Override
    public final native void c();

    @Override
    public final native void b(String token);


}
