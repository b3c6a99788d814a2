/*
 * Checks paging of the system notices screen against the stub server's system_notices list.
 * addNotices appends generic notices to that list. The test uses it to set how many pages exist
 * before opening the screen, and again to add more after the last page was shown.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static testsupport.Main.waitFor;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.funnyjokeprojects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class SysNotifyActivityTest extends ServerTest {

    private void addNotices(int count) {
        for (int i = 0; i < count; i++) {
            server.data.getJSONArray("system_notices").add(JSONObject.parseObject("{\"type\": 1, \"content\": \"通知\"}"));
        }
    }

    @Test
    public void pagesLoadWhileTheyRemainThenLoadMoreJustEnds() {
        // With three notices seeded, eight more make 11: a first page of 10 and a second page of
        // 1.
        addNotices(8);
        SysNotifyActivity activity = Robolectric.buildActivity(SysNotifyActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.layout_notices);
        waitFor(() -> rows.getChildCount() == 10);
        // The first row is a seeded notice, with its time and text on two lines.
        assertEquals("2024-05-01 10:00\n欢迎来到语音房间，请文明聊天。", ((TextView) rows.getChildAt(0)).getText().toString());
        activity.findViewById(R.id.txt_load_more).performClick();
        waitFor(() -> rows.getChildCount() == 11);
        // the last page was shown: no more requests, even when the server has more by now
        addNotices(10);
        activity.findViewById(R.id.txt_load_more).performClick();
        // The wait ends when the progress dialog is no longer showing; the count must still be 11
        // despite the ten new notices.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(11, rows.getChildCount());
    }
}
