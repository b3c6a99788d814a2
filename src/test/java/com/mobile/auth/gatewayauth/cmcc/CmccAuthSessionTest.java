/*
 * Checks one CMCC session: a type 4 request reports through the UI callback, and the failure
 * routine reached by access$5800 sets the record's costTime to now minus its startTime and stores
 * the given reason.
 */
package com.mobile.auth.gatewayauth.cmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.auth.gatewayauth.model.AuthRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CmccAuthSessionTest {

    @Test
    public void costIsNowMinusTheRecordsStartAndTypeFourGoesToTheUiCallback() {
        List<String> answers = new ArrayList<>();
        CmccAuthSession session = CmccAuthSession.a(RuntimeEnvironment.getApplication(), answers::add, "cm-code", "bundle", 5000);
        session.a("token", 4, (vendor, code) -> answers.add(vendor + " " + code));
        assertEquals(List.of("CMCC unavailable"), answers);
        AuthRecord record = CmccAuthSession.access$7600(session);
        // Moving the start 5000 ms into the past means the cost should be at least 5000; the 6000
        // bound leaves a second for the test itself.
        record.startTime = String.valueOf(System.currentTimeMillis() - 5000);
        CmccAuthSession.access$5800(session, "late", "late", "late");
        long cost = Long.parseLong(record.costTime);
        // The cost is the failure message, so a failing run shows the value that was measured.
        assertTrue(String.valueOf(cost), cost >= 5000 && cost < 6000);
        assertEquals("late", record.failReason);
    }
}
