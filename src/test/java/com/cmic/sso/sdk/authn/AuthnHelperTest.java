/*
 * Runs the AuthnHelper SDK under Robolectric against a local StubServer. setUp stores the stub's
 * address as the gateway URL and sets the SIM operator before it gets the helper, so every request
 * goes to the stub. Each listener answer is added to the shared results list. next() blocks until
 * one more answer arrives, and drainTasks() waits on the SDK's thread pool. The tests check result
 * codes, token lengths, the requested auth type, refusals on another operator or with no network,
 * and the clamped timeout.
 */
package com.cmic.sso.sdk.authn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Main.waitFor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cmic.sso.sdk.utils.SpUtils;
import com.cmic.sso.sdk.utils.ThreadUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AuthnHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<JSONObject> results = new ArrayList<>();
    /**
     * The listener ignores the code argument and keeps only the JSON, in arrival order, so tests
     * read fields such as resultCode from it.
     */
    private final GetTokenListener listener = (code, json) -> results.add(json);
    private StubServer server;
    private AuthnHelper helper;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The URL is written before getInstance so the helper finds the stub's address in shared
        // preferences; "/api/cmic" is appended to the stub's base URL.
        SpUtils.putString(context, "gatewayUrl", server.url() + "/api/cmic");
        // This operator code is the one the tests expect to be served; the operator test switches
        // it away and back.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        helper = AuthnHelper.getInstance(context);
    }

    @After
    public void tearDown() {
        // Stopping the stub ends this test's server; setUp starts a new one for the next test.
        server.stop();
    }

    private JSONObject next() {
        // next() notes the size before waiting, so it returns the first answer that arrives after
        // the call and not an older one. With 1 result in the list, it waits for 2 and returns
        // results.get(1).
        int count = results.size();
        waitFor(() -> results.size() > count);
        return results.get(count);
    }

    /** Waits until the SDK's background tasks queued so far have run. */
    private void drainTasks() {
        // A one-element array lets the lambdas set the flag, since a captured local must be
        // effectively final.
        boolean[] done = {false};
        Handler main = new Handler(Looper.getMainLooper());
        // The task is queued after the SDK's earlier submissions and sets the flag by posting to
        // the main looper, so the flag changes on the main thread where the SDK's callbacks are
        // also posted.
        ThreadUtils.execute(new ThreadUtils.Task() {
            @Override
            protected void runTask() {
                main.post(() -> done[0] = true);
            }
        });
        waitFor(() -> done[0]);
    }

    @Test
    public void preGetMobileGetsAPhoneScript() throws Exception {
        helper.preGetMobile("300011", "key", 3000, listener);
        JSONObject result = next();
        assertEquals("103000", result.getString("resultCode"));
        // Both the token and the openId are expected to be 64 characters long.
        assertEquals(64, result.getString("token").length());
        assertEquals(64, result.getString("openId").length());
    }

    @Test
    public void mobileAuthGetsATokenAndStartsTheCertAndLogTasks() throws Exception {
        assertTrue(SpUtils.getString(context, "cert").isEmpty());
        helper.mobileAuth("300011", "key", listener);
        assertEquals("103000", next().getString("resultCode"));
        // The cert and log work goes on after the listener has fired, so the pool is drained
        // before the stored cert is read.
        drainTasks();
        assertEquals(64, SpUtils.getString(context, "cert").length());
        // At least one INFO entry under the "AuthnHelper" tag shows that the log task ran.
        assertTrue(ShadowLog.getLogsForTag("AuthnHelper").stream().anyMatch(log -> log.type == Log.INFO));
    }

    @Test
    public void loginAuthAsksForType3OrInExtendedMode32() throws Exception {
        helper.loginAuth("300011", "key", listener);
        JSONObject result = next();
        assertEquals("103000", result.getString("resultCode"));
        assertEquals("3", result.getString("authType"));
        // The flag stays on the helper singleton, so the next loginAuth requests the extended
        // type.
        helper.setExtendedAuth(true);
        helper.loginAuth("300011", "key", listener);
        assertEquals("32", next().getString("authType"));
    }

    @Test
    public void anotherOperatorOrNoNetworkFailsWithoutAToken() {
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator("46001");
        helper.mobileAuth("300011", "key", listener);
        assertFalse(next().has("token"));
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        // A null active network makes the device look offline; the operator was restored first so
        // that only the network causes the refusal.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        helper.loginAuth("300011", "key", listener);
        assertFalse(next().has("token"));
    }

    @Test
    public void aCodeOtherThan103000ReachesTheCallerAsIs() throws Exception {
        // a blank app id passes the SDK's check; the gateway answers its error code
        helper.mobileAuth(" ", "key", listener);
        JSONObject result = next();
        assertEquals("400", result.getString("resultCode"));
        assertFalse(result.has("token"));
        // an empty one is refused before any request
        helper.mobileAuth("", "key", listener);
        // The empty app id is refused with an empty resultCode instead of a gateway code.
        assertEquals("", next().getString("resultCode"));
    }

    @Test
    public void theTimeoutIsClampedTo2000Until8000AndALateAnswerIsDropped() throws Exception {
        // The paused looper's shadow exposes when the SDK's timeout callback is scheduled.
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        // Each pair is {requested timeout, expected delay}: a 100 ms request is expected to be
        // scheduled 8000 ms ahead, and 3000 ms is kept as it is.
        for (long[] timeouts : new long[][] {{100, 8000}, {3000, 3000}}) {
            results.clear();
            // the stand-in answers under its lock: holding it holds the answer back
            synchronized (server) {
                helper.preGetMobile("300011", "key", timeouts[0], listener);
                // waitFor returns once the SDK has posted its timeout callback to the main looper.
                waitFor(() -> !main.getNextScheduledTaskTime().isZero());
                // The delay is the scheduled time minus the looper clock's now. For {3000, 3000}
                // the callback sits exactly 3000 ms ahead.
                assertEquals(timeouts[1], main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
                // Advancing exactly that far fires the timeout while the lock still holds back the
                // answer, and the timeout gives the empty resultCode.
                main.idleFor(Duration.ofMillis(timeouts[1]));
                assertEquals(1, results.size());
                assertEquals("", results.get(0).getString("resultCode"));
            }
            // Leaving the synchronized block lets the stub answer, and draining lets that late
            // answer be handled; the count stays 1 because it is dropped.
            drainTasks();
            assertEquals(1, results.size());
        }
    }
}
