// Stand-in for the CTCC sign-in SDK's result callback (telecom.sdk.gateway.auth.callback).
package telecom.sdk.gateway.auth.callback;

public interface ResultListener {
    void onResult(String result);
}
