/* Stand-in for the number-auth SDK's native core (libalicomphonenumberauthsdk-release_alijtca_plus): it answers
 * as a sign-in service that is not available here, so every token request ends through the session's own
 * failure routine; the records it hands to AuthBridge are kept in memory. Plain C over JNI. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define GA "com/mobile/auth/gatewayauth/"
#define S "Ljava/lang/String;"
#define CTX "Landroid/content/Context;"
#define REC "L" GA "model/AuthRecord;"
#define CMCC GA "cmcc/CmccAuthSession"
#define CUCC GA "cucc/CucAuthSession"
#define CTCC GA "ctcc/CtccAuthenticator"
#define BRIDGE "L" GA "monitor/AuthBridge;"
#define OPEN(listener) "(" CTX "L" GA listener ";" S S "I)V"
#define FAIL(cls) "(L" cls ";" S S S ")V"
#define CMCC_FAILS "monitorRecord", "access$5800", FAIL(CMCC)
#define CUCC_FAILS "monitorRecord", "access$10600", FAIL(CUCC)
#define CTCC_FAILS "record", "reportFailure", FAIL(CTCC)
#define UI "uiCallback", "L" GA "VendorResultCallback;"
#define VENDOR "vendorCallback", "L" GA "VendorCallback;"
#define CODE "unavailable"
#define MESSAGE "sign-in service not available here"
#define J(name) JNIEXPORT void JNICALL Java_com_mobile_auth_gatewayauth_##name

static jobject field(JNIEnv *e, jobject o, const char *name, const char *sig)
{
    return (*e)->GetObjectField(e, o, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), name, sig));
}

static void put(JNIEnv *e, jobject o, const char *name, const char *sig, jobject v)
{
    (*e)->SetObjectField(e, o, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), name, sig), v);
}

static jobject make(JNIEnv *e, const char *cls, const char *sig, ...)
{
    jclass c = (*e)->FindClass(e, cls);
    va_list a;
    va_start(a, sig);
    jobject o = (*e)->NewObjectV(e, c, (*e)->GetMethodID(e, c, "<init>", sig), a);
    va_end(a);
    return o;
}

static void call(JNIEnv *e, jobject o, const char *name, const char *sig, ...)
{
    va_list a;
    va_start(a, sig);
    (*e)->CallVoidMethodV(e, o, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, o), name, sig), a);
    va_end(a);
}

static jobject get(JNIEnv *e, jobject o, const char *name, const char *sig, ...)
{
    va_list a;
    va_start(a, sig);
    jobject r = (*e)->CallObjectMethodV(e, o, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, o), name, sig), a);
    va_end(a);
    return r;
}

static void scall(JNIEnv *e, const char *cls, const char *name, const char *sig, ...)
{
    jclass c = (*e)->FindClass(e, cls);
    va_list a;
    va_start(a, sig);
    (*e)->CallStaticVoidMethodV(e, c, (*e)->GetStaticMethodID(e, c, name, sig), a);
    va_end(a);
}

static jobject sget(JNIEnv *e, const char *cls, const char *name, const char *sig, ...)
{
    jclass c = (*e)->FindClass(e, cls);
    va_list a;
    va_start(a, sig);
    jobject r = (*e)->CallStaticObjectMethodV(e, c, (*e)->GetStaticMethodID(e, c, name, sig), a);
    va_end(a);
    return r;
}

/* The static factories: the private constructor assigns the fields and runs a(); the session is the class's instance. */
static jobject open(JNIEnv *e, jclass c, const char *sig, const char *self, jobject ctx, jobject l, jstring a, jstring b,
                    jint t)
{
    jobject s = (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", sig), ctx, l, a, b, t);
    (*e)->SetStaticObjectField(e, c, (*e)->GetStaticFieldID(e, c, "instance", self), s);
    return s;
}

/* A token request: its record starts now and, with no sign-in service here, the failure routine ends it. */
static void refuse(JNIEnv *e, jobject s, const char *record, const char *routine, const char *sig)
{
    jobject r = make(e, GA "model/AuthRecord", "()V");
    put(e, r, "startTime", S, sget(e, GA "utils/TimeUtils", "currentTime", "()" S));
    put(e, s, record, REC, r);
    jstring code = (*e)->NewStringUTF(e, CODE);
    jclass c = (*e)->GetObjectClass(e, s);
    (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, routine, sig), s, code, code,
                               (*e)->NewStringUTF(e, MESSAGE));
}

/* The request type and the callback that type 4 answers through. */
static void typed(JNIEnv *e, jobject s, jint type, const char *name, const char *sig, jobject callback)
{
    (*e)->SetIntField(e, s, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, s), "requestType", "I"), type);
    put(e, s, name, sig, callback);
}

/* ---- CMCC: the sign-in page and the carrier SDK's listeners ---- */

J(cmcc_AuthPageLayout_d)(JNIEnv *e, jobject l)
{
    jobject ctx = field(e, l, "context", CTX);
    jobject root = make(e, "android/widget/RelativeLayout", "(" CTX ")V", ctx);
    jobject title = make(e, "android/widget/TextView", "(" CTX ")V", ctx);
    jobject slogan = make(e, "android/widget/TextView", "(" CTX ")V", ctx);
    jobject box = make(e, "android/widget/CheckBox", "(" CTX ")V", ctx);
    call(e, root, "addView", "(Landroid/view/View;)V", title);
    call(e, root, "addView", "(Landroid/view/View;)V", slogan);
    call(e, root, "addView", "(Landroid/view/View;)V", box);
    put(e, l, "rootLayout", "Landroid/widget/RelativeLayout;", root);
    put(e, l, "titleView", "Landroid/widget/TextView;", title);
    put(e, l, "sloganView", "Landroid/widget/TextView;", slogan);
    put(e, l, "checkBox", "Landroid/widget/CheckBox;", box);
}

JNIEXPORT jobject JNICALL Java_com_mobile_auth_gatewayauth_cmcc_AuthPageLayout_a__(JNIEnv *e, jobject l)
{
    return field(e, l, "titleView", "Landroid/widget/TextView;");
}

JNIEXPORT jobject JNICALL Java_com_mobile_auth_gatewayauth_cmcc_AuthPageLayout_b(JNIEnv *e, jobject l)
{
    return field(e, l, "rootLayout", "Landroid/widget/RelativeLayout;");
}

J(cmcc_AuthPageLayout_c)(JNIEnv *e, jobject l)
{
    call(e, field(e, l, "checkBox", "Landroid/widget/CheckBox;"), "toggle", "()V");
}

JNIEXPORT jobject JNICALL Java_com_mobile_auth_gatewayauth_cmcc_AuthPageLayout_a__Ljava_lang_String_2I(
    JNIEnv *e, jobject l, jstring text, jint index)
{
    return make(e, "android/text/style/URLSpan", "(" S ")V", text);
}

JNIEXPORT jobject JNICALL
Java_com_mobile_auth_gatewayauth_cmcc_CmccAuthSession_a__Landroid_content_Context_2Lcom_mobile_auth_gatewayauth_AuthResultListener_2Ljava_lang_String_2Ljava_lang_String_2I(
    JNIEnv *e, jclass c, jobject ctx, jobject l, jstring a, jstring b, jint t)
{
    return open(e, c, OPEN("AuthResultListener"), "L" CMCC ";", ctx, l, a, b, t);
}

J(cmcc_CmccAuthSession_a__)(JNIEnv *e, jobject s)
{
    put(e, s, "tokenCallback", "Lcom/cmic/sso/sdk/authn/GetTokenListener;",
        make(e, GA "cmcc/CmccTokenListener", "(L" CMCC ";)V", s));
    call(e, field(e, s, "sdkHelper", "Lcom/cmic/sso/sdk/authn/AuthnHelper;"), "setPageInListener",
         "(Lcom/cmic/sso/sdk/authn/LoginPageListener;)V", make(e, GA "cmcc/CmccLoginPageListener", "(L" CMCC ";)V", s));
}

J(cmcc_CmccAuthSession_a__Ljava_lang_String_2)(JNIEnv *e, jobject s, jstring type)
{
    refuse(e, s, CMCC_FAILS);
}

J(cmcc_CmccAuthSession_a__Ljava_lang_String_2ILcom_mobile_auth_gatewayauth_VendorResultCallback_2)(
    JNIEnv *e, jobject s, jstring type, jint requestType, jobject ui)
{
    typed(e, s, requestType, UI, ui);
    refuse(e, s, CMCC_FAILS);
}

J(cmcc_CmccAuthSession_b__Ljava_lang_String_2)(JNIEnv *e, jobject s, jstring token)
{
    refuse(e, s, CMCC_FAILS);
}

/* b() opens the page: CmccUiTask builds it on the main thread through c(); f() drops it. */
J(cmcc_CmccAuthSession_b__)(JNIEnv *e, jobject s)
{
    scall(e, CMCC, "access$11500", "(L" CMCC ";)V", s);
}

J(cmcc_CmccAuthSession_c)(JNIEnv *e, jobject s)
{
    put(e, s, "authPageLayout", "L" GA "cmcc/AuthPageLayout;",
        make(e, GA "cmcc/AuthPageLayout", "(" CTX ")V", field(e, s, "context", CTX)));
}

J(cmcc_CmccAuthSession_f)(JNIEnv *e, jobject s)
{
    sget(e, CMCC, "access$7300", "(L" CMCC ";)L" GA "cmcc/AuthPageLayout;", s);
}

static jobject session(JNIEnv *e, jobject listener)
{
    return field(e, listener, "session", "L" CMCC ";");
}

static void keep_code(JNIEnv *e, jobject s, jstring code)
{
    sget(e, CMCC, "access$4000", "(L" CMCC ";" S ")" S, s, code);
}

J(cmcc_CmccLoginClickListener_onClick)(JNIEnv *e, jobject l, jobject ctx)
{
    call(e, session(e, l), "a", "(" S ")V", field(e, l, "flag", S));
}

J(cmcc_CmccPrivacyClickListener_onClick)(JNIEnv *e, jobject l, jobject ctx)
{
    keep_code(e, session(e, l), field(e, l, "protocolType", S));
}

J(cmcc_CmccCancelClickListener_onClick)(JNIEnv *e, jobject l, jobject ctx)
{
    call(e, session(e, l), "f", "()V");
}

J(cmcc_CmccConfirmClickListener_onClick)(JNIEnv *e, jobject l, jobject ctx)
{
    jobject page = sget(e, CMCC, "access$3800", "(L" CMCC ";)L" GA "cmcc/AuthPageLayout;", session(e, l));
    if (page != NULL) {
        call(e, page, "c", "()V");
    }
}

J(cmcc_CmccLoginPageListener_onLoginPageInComplete)(JNIEnv *e, jobject l, jstring result, jobject data)
{
    keep_code(e, session(e, l), result);
}

J(cmcc_CmccTokenListener_onGetTokenComplete)(JNIEnv *e, jobject l, jint code, jobject data)
{
    char text[16];
    snprintf(text, sizeof text, "%d", (int) code);
    keep_code(e, session(e, l), (*e)->NewStringUTF(e, text));
}

J(cmcc_CmccDelayedTask_a)(JNIEnv *e, jobject t)
{
    call(e, field(e, t, "session", "L" GA "cmcc/CmccLoginPageListener;"), "onLoginPageInComplete",
         "(" S "Lorg/json/JSONObject;)V", field(e, t, "sdkVersion", S), NULL);
}

/* ---- CUCC ---- */

JNIEXPORT jobject JNICALL
Java_com_mobile_auth_gatewayauth_cucc_CucAuthSession_a__Landroid_content_Context_2Lcom_mobile_auth_gatewayauth_AuthResultListener_2Ljava_lang_String_2Ljava_lang_String_2I(
    JNIEnv *e, jclass c, jobject ctx, jobject l, jstring a, jstring b, jint t)
{
    return open(e, c, OPEN("AuthResultListener"), "L" CUCC ";", ctx, l, a, b, t);
}

J(cucc_CucAuthSession_a__)(JNIEnv *e, jobject s)
{
    put(e, s, "tokenCallback", "Lcom/c/a/a/b_2;", make(e, GA "cucc/CucTokenListener", "(L" CUCC ";)V", s));
    put(e, s, "errorCallback", "Lcom/c/a/a/c_2;", make(e, GA "cucc/CucErrorListener", "(L" CUCC ";)V", s));
}

J(cucc_CucAuthSession_a__Ljava_lang_String_2)(JNIEnv *e, jobject s, jstring data)
{
    refuse(e, s, CUCC_FAILS);
}

J(cucc_CucAuthSession_a__Ljava_lang_String_2ILcom_mobile_auth_gatewayauth_VendorResultCallback_2)(
    JNIEnv *e, jobject s, jstring data, jint requestType, jobject ui)
{
    typed(e, s, requestType, UI, ui);
    refuse(e, s, CUCC_FAILS);
}

J(cucc_CucAuthSession_b)(JNIEnv *e, jobject s, jstring data)
{
    refuse(e, s, CUCC_FAILS);
}

J(cucc_CucAuthSession_c__)(JNIEnv *e, jobject s)
{
    scall(e, CUCC, "access$8700", "(L" CUCC ";)V", s);
}

static void keep_message(JNIEnv *e, jobject s, jstring message)
{
    sget(e, CUCC, "access$11000", "(L" CUCC ";" S ")" S, s, message);
}

J(cucc_CucAuthSession_c__Ljava_lang_String_2)(JNIEnv *e, jobject s, jstring message)
{
    keep_message(e, s, message);
}

J(cucc_CucTokenListener_a)(JNIEnv *e, jobject l, jstring result)
{
    scall(e, CUCC, "access$11400", "(L" CUCC ";" S ")V", field(e, l, "session", "L" CUCC ";"), result);
}

J(cucc_CucErrorListener_a__Ljava_lang_String_2)(JNIEnv *e, jobject l, jstring result)
{
    keep_message(e, field(e, l, "session", "L" CUCC ";"), result);
}

J(cucc_CucErrorListener_a__Ljava_lang_String_2Ljava_lang_Throwable_2)(JNIEnv *e, jobject l, jstring result,
                                                                     jthrowable error)
{
    keep_message(e, field(e, l, "session", "L" CUCC ";"), result);
}

/* ---- CTCC ---- */

JNIEXPORT jobject JNICALL
Java_com_mobile_auth_gatewayauth_ctcc_CtccAuthenticator_a__Landroid_content_Context_2Lcom_mobile_auth_gatewayauth_TokenListener_2Ljava_lang_String_2Ljava_lang_String_2I(
    JNIEnv *e, jclass c, jobject ctx, jobject l, jstring a, jstring b, jint t)
{
    return open(e, c, OPEN("TokenListener"), "L" CTCC ";", ctx, l, a, b, t);
}

J(ctcc_CtccAuthenticator_a__)(JNIEnv *e, jobject s)
{
    put(e, s, "listener", "Ltelecom/sdk/gateway/auth/callback/ResultListener;",
        make(e, GA "ctcc/ResultCallback2", "(L" CTCC ";)V", s));
    put(e, s, "sender", "Ltelecom/sdk/gateway/auth/callback/StatusListener;",
        make(e, GA "ctcc/StatusCallback", "(L" CTCC ";)V", s));
}

J(ctcc_CtccAuthenticator_a__Ljava_lang_String_2)(JNIEnv *e, jobject s, jstring data)
{
    refuse(e, s, CTCC_FAILS);
}

J(ctcc_CtccAuthenticator_a__Ljava_lang_String_2ILcom_mobile_auth_gatewayauth_VendorCallback_2)(
    JNIEnv *e, jobject s, jstring data, jint requestType, jobject vendor)
{
    typed(e, s, requestType, VENDOR, vendor);
    refuse(e, s, CTCC_FAILS);
}

J(ctcc_CtccAuthenticator_b)(JNIEnv *e, jobject s, jstring token)
{
    refuse(e, s, CTCC_FAILS);
}

J(ctcc_CtccAuthenticator_c__)(JNIEnv *e, jobject s)
{
    typed(e, s, 0, VENDOR, NULL);
}

J(ctcc_CtccAuthenticator_c__Ljava_lang_String_2)(JNIEnv *e, jobject s, jstring vendorName)
{
    put(e, s, "vendorKey", S, vendorName);
}

/* The CTCC SDK's callbacks: no carrier SDK runs here to call them, and the authenticator keeps no result. */
J(ctcc_ResultCallback2_onResult)(JNIEnv *e, jobject l, jstring result) {}

J(ctcc_StatusCallback_a)(JNIEnv *e, jobject l, jstring status) {}

J(ctcc_StatusCallback_b)(JNIEnv *e, jobject l, jstring status) {}

/* ---- Records: AuthBridge (one per process) hands them to RecordStore (in memory) on its executor ---- */

JNIEXPORT jobject JNICALL Java_com_mobile_auth_gatewayauth_monitor_AuthBridge_a__Landroid_content_Context_2(
    JNIEnv *e, jclass c, jobject ctx)
{
    jfieldID f = (*e)->GetStaticFieldID(e, c, "instance", BRIDGE);
    jobject bridge = (*e)->GetStaticObjectField(e, c, f);
    if (bridge == NULL) {
        bridge = (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "(" CTX ")V"), ctx);
        (*e)->SetStaticObjectField(e, c, f, bridge);
    }
    return bridge;
}

static void run_on(JNIEnv *e, jobject bridge, jobject task)
{
    call(e, field(e, bridge, "executor", "Ljava/util/concurrent/ExecutorService;"), "execute",
         "(Ljava/lang/Runnable;)V", task);
}

J(monitor_AuthBridge_a__Lcom_mobile_auth_gatewayauth_model_AuthRecord_2Ljava_lang_String_2Ljava_lang_String_2)(
    JNIEnv *e, jobject b, jobject record, jstring key, jstring value)
{
    run_on(e, b, make(e, GA "monitor/RecordTask", "(" BRIDGE REC S S ")V", b, record, key, value));
}

J(monitor_AuthBridge_a__Lcom_mobile_auth_gatewayauth_model_AuthRecord_2)(JNIEnv *e, jobject b, jobject record)
{
    Java_com_mobile_auth_gatewayauth_monitor_AuthBridge_a__Lcom_mobile_auth_gatewayauth_model_AuthRecord_2Ljava_lang_String_2Ljava_lang_String_2(
        e, b, record, NULL, NULL);
}

J(monitor_AuthBridge_a__Lcom_mobile_auth_gatewayauth_ReportCallback_2Ljava_lang_String_2)(
    JNIEnv *e, jobject b, jobject callback, jstring action)
{
    run_on(e, b, make(e, GA "monitor/SubmitTask", "(" BRIDGE S "L" GA "ReportCallback;)V", b, action, callback));
}

J(monitor_AuthBridge_a__Lcom_mobile_auth_gatewayauth_ReportCallback_2)(JNIEnv *e, jobject b, jobject callback)
{
    Java_com_mobile_auth_gatewayauth_monitor_AuthBridge_a__Lcom_mobile_auth_gatewayauth_ReportCallback_2Ljava_lang_String_2(
        e, b, callback, (*e)->NewStringUTF(e, "report"));
}

JNIEXPORT jboolean JNICALL Java_com_mobile_auth_gatewayauth_monitor_AuthBridge_b(JNIEnv *e, jclass c, jstring s)
{
    return s != NULL && (*e)->GetStringLength(e, s) > 0;
}

/* Submitting: the records as they stand are kept under the action's name (no server takes them here). */
J(monitor_AuthBridge_c)(JNIEnv *e, jobject b, jstring action)
{
    jobject ctx = field(e, b, "context", CTX);
    scall(e, GA "monitor/RecordStore", "a", "(" CTX S S "Ljava/lang/Object;)V", ctx,
          (*e)->NewStringUTF(e, "submit"), action,
          sget(e, GA "monitor/RecordStore", "a", "(" CTX ")Ljava/util/List;", ctx));
}

J(monitor_RecordTask_run)(JNIEnv *e, jobject t)
{
    scall(e, GA "monitor/RecordStore", "a", "(" CTX REC ")V",
          field(e, field(e, t, "owner", BRIDGE), "context", CTX), field(e, t, "record", REC));
}

J(monitor_SubmitTask_run)(JNIEnv *e, jobject t)
{
    jstring action = field(e, t, "action", S);
    jclass c = (*e)->FindClass(e, GA "monitor/AuthBridge");
    if ((*e)->CallStaticBooleanMethod(e, c, (*e)->GetStaticMethodID(e, c, "b", "(" S ")Z"), action)) {
        call(e, field(e, t, "owner", BRIDGE), "c", "(" S ")V", action);
    }
}

static jobject records, values; /* global references: the kept records and the values by (table, key) */

static jobject kept(JNIEnv *e, jobject *store, const char *cls)
{
    if (*store == NULL) {
        *store = (*e)->NewGlobalRef(e, make(e, cls, "()V"));
    }
    return *store;
}

JNIEXPORT jobject JNICALL Java_com_mobile_auth_gatewayauth_monitor_RecordStore_a__Landroid_content_Context_2(
    JNIEnv *e, jclass c, jobject ctx)
{
    return make(e, "java/util/ArrayList", "(Ljava/util/Collection;)V", kept(e, &records, "java/util/ArrayList"));
}

J(monitor_RecordStore_a__Landroid_content_Context_2Lcom_mobile_auth_gatewayauth_model_AuthRecord_2)(
    JNIEnv *e, jclass c, jobject ctx, jobject record)
{
    jobject list = kept(e, &records, "java/util/ArrayList");
    (*e)->CallBooleanMethod(e, list, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, list), "add", "(Ljava/lang/Object;)Z"),
                            record);
}

static jobject entry(JNIEnv *e, jstring table, jstring key)
{
    return make(e, "java/util/AbstractMap$SimpleEntry", "(Ljava/lang/Object;Ljava/lang/Object;)V", table, key);
}

J(monitor_RecordStore_a__Landroid_content_Context_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_Object_2)(
    JNIEnv *e, jclass c, jobject ctx, jstring table, jstring key, jobject value)
{
    get(e, kept(e, &values, "java/util/HashMap"), "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;",
        entry(e, table, key), value);
}

JNIEXPORT jobject JNICALL Java_com_mobile_auth_gatewayauth_monitor_RecordStore_b(JNIEnv *e, jclass c, jobject ctx,
                                                                                jstring table, jstring key,
                                                                                jobject fallback)
{
    return get(e, kept(e, &values, "java/util/HashMap"), "getOrDefault",
               "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", entry(e, table, key), fallback);
}
