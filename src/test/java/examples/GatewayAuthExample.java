/*
 * Builds one session for each carrier class through its static a(...) factory, each with a
 * listener that appends to answers, then calls a("token") on each. The answers are printed
 * immediately without waiting, so only answers delivered during those calls appear. After that,
 * the test waits until RecordStore holds three records and prints each as JSON.
 */
package examples;

import static testsupport.Main.waitFor;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.AuthResultListener;
import com.mobile.auth.gatewayauth.TokenListener;
import com.mobile.auth.gatewayauth.cmcc.CmccAuthSession;
import com.mobile.auth.gatewayauth.ctcc.CtccAuthenticator;
import com.mobile.auth.gatewayauth.cucc.CucAuthSession;
import com.mobile.auth.gatewayauth.monitor.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The number-auth SDK: a CMCC, a CUCC and a CTCC session each asked for a token; their answers and stored records. */
@RunWith(RobolectricTestRunner.class)
public class GatewayAuthExample {

    @Test
    public void askEachCarrier() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> answers = new ArrayList<>();
        // Both listeners add to the same list, so answers keep the order of delivery.
        AuthResultListener listener = answers::add;
        TokenListener tokenListener = answers::add;
        CmccAuthSession.a(context, listener, "access-code", context.getPackageName(), 5000).a("token");
        CucAuthSession.a(context, listener, "access-code", context.getPackageName(), 5000).a("token");
        CtccAuthenticator.a(context, tokenListener, "auth-code", "46003", 1).a("token");
        answers.forEach(answer -> System.out.println("[answer] " + answer));
        // Three is the number of sessions asked above.
        waitFor(() -> RecordStore.a(context).size() == 3);
        RecordStore.a(context).forEach(record -> System.out.println("[record] " + JSON.toJSONString(record)));
    }
}
