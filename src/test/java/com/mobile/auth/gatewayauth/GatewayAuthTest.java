/*
 * Checks the gateway auth sessions for three carriers under Robolectric. Every session is given
 * answers::add, so every answer string goes into one list in order. The tests assert the settings
 * each session keeps, and that token requests answer with an "unavailable" JSON failure and close
 * their monitor records. They also check that those records reach RecordStore, and that request
 * type 4 reports through a UI callback instead of the JSON answer.
 */
package com.mobile.auth.gatewayauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testsupport.Main.waitFor;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.cmic.sso.sdk.authn.AuthnHelper;
import com.mobile.auth.gatewayauth.cmcc.CmccAuthSession;
import com.mobile.auth.gatewayauth.ctcc.CtccAuthenticator;
import com.mobile.auth.gatewayauth.cucc.CucAuthSession;
import com.mobile.auth.gatewayauth.model.AuthRecord;
import com.mobile.auth.gatewayauth.monitor.AuthBridge;
import com.mobile.auth.gatewayauth.monitor.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GatewayAuthTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds JSON answers, or "<vendor> <code>" lines from the UI callbacks, in the order they
     * arrive.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void opensOneSessionPerCarrier() {
        CmccAuthSession cmcc = CmccAuthSession.a(context, answers::add, "cm-code", "bundle", 5000);
        CucAuthSession cucc = CucAuthSession.a(context, answers::add, "cu-code", "bundle", 5000);
        CtccAuthenticator ctcc = CtccAuthenticator.a(context, answers::add, "ct-code", "46003", 7);
        assertEquals("cm_zyhl", cmcc.vendorKey);
        assertEquals("cm-code", cmcc.accessCode);
        assertEquals(5000, cmcc.timeout);
        // Creating the CMCC session leaves a page-in listener on the AuthnHelper singleton.
        assertNotNull(AuthnHelper.getInstance(context).getPageInListener());
        assertEquals("cu_xw", cucc.vendorKey);
        assertEquals("bundle", cucc.bundleId);
        assertEquals("ct_sjl", ctcc.vendorKey);
        assertEquals(7, ctcc.requestCode);
    }

    @Test
    public void tokenRequestsEndInTheFailureRoutineAndTheirRecordsAreKept() {
        CmccAuthSession cmcc = CmccAuthSession.a(context, answers::add, "cm-code", "bundle", 5000);
        CucAuthSession cucc = CucAuthSession.a(context, answers::add, "cu-code", "bundle", 5000);
        CtccAuthenticator ctcc = CtccAuthenticator.a(context, answers::add, "ct-code", "46003", 7);
        // One token request per carrier, in order, so answers.get(i) lines up with vendors[i] and
        // records[i].
        cmcc.a("token");
        cucc.b("token");
        ctcc.a("token");
        String[] vendors = {"cm_zyhl", "cu_xw", "ct_sjl"};
        AuthRecord[] records = {cmcc.monitorRecord, cucc.monitorRecord, ctcc.record};
        for (int i = 0; i < 3; i++) {
            JSONObject json = JSONObject.parseObject(answers.get(i));
            assertEquals(vendors[i], json.getString("vendorName"));
            assertEquals("unavailable", json.getString("code"));
            assertEquals("sign-in service not available here", json.getString("msg"));
            // Each record ends as failed, with the same reason as the answer and an end time set.
            assertFalse(records[i].success);
            assertEquals("unavailable", records[i].failReason);
            assertNotNull(records[i].endTime);
        }
        // The application and its base context give the same AuthBridge object.
        assertSame(AuthBridge.a(context), AuthBridge.a(RuntimeEnvironment.getApplication().getBaseContext()));
        // Records reach the store asynchronously, so the test polls until all three are there.
        waitFor(() -> RecordStore.a(context).containsAll(List.of(records)));
    }

    @Test
    public void requestTypeFourAnswersTheUiCallbackInstead() {
        CucAuthSession cucc = CucAuthSession.a(context, answers::add, "cu-code", "bundle", 5000);
        CtccAuthenticator ctcc = CtccAuthenticator.a(context, answers::add, "ct-code", "46003", 7);
        cucc.a("token", 4, (vendor, code) -> answers.add(vendor + " " + code));
        ctcc.a("token", 4, (vendor, code) -> answers.add(vendor + " " + code));
        // With type 4 the UI callback gets the carrier name and the code, and nothing is added as
        // JSON.
        assertEquals(List.of("CUCC unavailable", "CTCC unavailable"), answers);
        cucc.a("token", 2, (vendor, code) -> answers.add(vendor + " " + code));
        // With type 2 the answer is the JSON failure again, naming the cu_xw vendor.
        assertTrue(answers.get(2).contains("\"vendorName\":\"cu_xw\""));
    }
}
