/*
 * Runs the carrier sign-in SDK's AuthnHelper against the StubServer: the gateway URL goes into the
 * SDK's SpUtils store and the shadow TelephonyManager gets a SIM operator, then preGetMobile,
 * mobileAuth and loginAuth run one after another. Each callback appends its JSON to results.
 * Because each call waits for one more result before the next call starts, results.get(i) lines up
 * with jobs[i] in the printout.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.Main.waitFor;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cmic.sso.sdk.authn.AuthnHelper;
import com.cmic.sso.sdk.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The carrier one-tap sign-in SDK against the gateway stand-in: the phone number, a mobile auth and a login auth. */
@RunWith(RobolectricTestRunner.class)
public class CmicExample {

    @Test
    public void signIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start();
        // Saved before AuthnHelper.getInstance, with the "/api/cmic" path added to the server's
        // base URL.
        SpUtils.putString(context, "gatewayUrl", server.url() + "/api/cmic");
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        AuthnHelper helper = AuthnHelper.getInstance(context);
        List<JSONObject> results = new ArrayList<>();
        helper.preGetMobile("300011", "appkey", 5000, (code, json) -> results.add(json));
        waitFor(() -> results.size() == 1);
        helper.mobileAuth("300011", "appkey", (code, json) -> results.add(json));
        waitFor(() -> results.size() == 2);
        helper.loginAuth("300011", "appkey", (code, json) -> results.add(json));
        waitFor(() -> results.size() == 3);
        String[] jobs = {"preGetMobile", "mobileAuth", "loginAuth"};
        for (int i = 0; i < jobs.length; i++) {
            System.out.println("[" + jobs[i] + "] " + results.get(i));
        }
        server.stop();
    }
}
