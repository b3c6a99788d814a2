// Stand-in for the CTCC sign-in SDK's status callback (telecom.sdk.gateway.auth.callback).
package telecom.sdk.gateway.auth.callback;

public interface StatusListener {
    void a(String status);

    void b(String status);
}
