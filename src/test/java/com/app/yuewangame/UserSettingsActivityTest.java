/*
 * Checks the user settings screen against the stub server. Each switch tap saves its setting to
 * the signed-in user as 2 or 1. Logout clears the server's current user and writes a success line
 * under the log tag sz. With no user signed in, a switch springs back and logout still closes its
 * progress dialog.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Main.waitFor;

import android.widget.CheckBox;
import android.widget.TextView;

import com.example.funnyjokeprojects.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsActivityTest extends ServerTest {

    private UserSettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        // The nickname appearing marks the settings as loaded, so the switches start from the
        // server's values.
        waitFor(() -> "小明".equals(((TextView) activity.findViewById(R.id.txt_nickname)).getText().toString()));
    }

    private CheckBox box(int id) {
        return activity.findViewById(id);
    }

    /**
     * Waiting on the server's stored value confirms each toggle before the next one starts.
     */
    private void toggleAndWait(int id, String setting, int value) {
        box(id).performClick();
        waitFor(() -> server.currentUser().getIntValue(setting) == value);
    }

    @Test
    public void switchesAreSavedAndLogoutEndsBothSessions() {
        assertEquals("渠道：官方、应用商店", ((TextView) activity.findViewById(R.id.txt_channels)).getText().toString());
        // A first tap on each switch stores 2.
        toggleAndWait(R.id.chk_hide_device_model, "hide_device_model", 2);
        toggleAndWait(R.id.chk_accept_greet, "is_accept_greet", 2);
        toggleAndWait(R.id.chk_accept_friend_voice, "is_accept_friend_voice", 2);
        toggleAndWait(R.id.chk_accept_friend_video, "is_accept_friend_video", 2);
        // A second tap on the greeting switch stores 1, so the value is checked going both ways.
        toggleAndWait(R.id.chk_accept_greet, "is_accept_greet", 1);
        activity.findViewById(R.id.txt_logout).performClick();
        waitFor(activity::isFinishing);
        // A current_user_id of 0 shows the server session was ended.
        assertEquals(0, server.data.getIntValue("current_user_id"));
        assertTrue(ShadowLog.getLogsForTag("sz").stream().anyMatch(log -> log.msg.equals("环信 logout Success")));
    }

    @Test
    public void aFailedSettingPutsTheSwitchBack() {
        // With no current user, the server refuses every setting.
        server.data.put("current_user_id", 0);
        box(R.id.chk_hide_device_model).performClick();
        // After the refusal the box must be unchecked again, undoing the tap.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()) && !box(R.id.chk_hide_device_model).isChecked());
        // Clearing the toast lets the next wait see only the toast caused by the second switch.
        ShadowToast.reset();
        box(R.id.chk_accept_friend_video).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box(R.id.chk_accept_friend_video).isChecked());
    }

    @Test
    public void aRefusedLogoutEndsTheLoading() {
        server.data.put("current_user_id", 0);
        activity.findViewById(R.id.txt_logout).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be closed after the refused logout.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
