/*
 * Tests the room search screen, whose results are TextView rows in one LinearLayout. Setup builds
 * the activity and waits for the 3 rows it loads on opening. search() types a keyword and taps a
 * search button, and row() reads a row's text. The tests cover entering a room, paging room
 * results, and searches for users, records, tags and unions. They also cover the top-right reward,
 * the empty state and the presenter keeping room paging apart from user searches.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Main.waitFor;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.model.FRuntimeData;
import com.app.yuewangame.home.RoomSearchPresenter;
import com.example.funnyjokeprojects.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class RoomSearchActivityTest extends ServerTest {

    private RoomSearchActivity activity;
    private LinearLayout rows;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(RoomSearchActivity.class).setup().get();
        rows = activity.findViewById(R.id.layout_result);
        // Three rows on opening are the hot rooms, before any keyword is typed.
        waitFor(() -> rows.getChildCount() == 3);
    }

    private String row(int i) {
        return ((TextView) rows.getChildAt(i)).getText().toString();
    }

    private void search(int button, String keyword) {
        ((EditText) activity.findViewById(R.id.edt_keyword)).setText(keyword);
        activity.findViewById(button).performClick();
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openingShowsKeywordsAndHotRoomsAndATappedRoomIsEntered() {
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.layout_keywords)).getChildCount());
        assertEquals("深夜音乐台  120人", row(0));
        // Zeroing the current room means the wait below passes only once the tap entered room 102.
        FRuntimeData.getInstance().setCurrentRoomId(0);
        rows.getChildAt(0).performClick();
        waitFor(() -> FRuntimeData.getInstance().getCurrentRoomId() == 102);
        // Entering adds one to that room's online count on the server, so the row's 120 becomes
        // 121.
        assertEquals(121, server.data.getJSONArray("rooms").getJSONObject(1).getIntValue("online_count"));
    }

    @Test
    public void roomPagesAppendUntilTheLastPage() {
        // Two rooms already match the keyword, so nine more make 11: a first page of 10 and a
        // second page of 1.
        for (int i = 0; i < 9; i++) {
            server.data.getJSONArray("rooms").add(JSONObject.parseObject("{\"id\": " + (200 + i) + ", \"name\": \"音乐房" + i + "\"}"));
        }
        search(R.id.txt_search_rooms, "音乐");
        // A room that was already on the server comes first, before the added ones.
        waitFor(() -> rows.getChildCount() == 10 && row(0).startsWith("音乐小屋"));
        activity.findViewById(R.id.txt_load_more).performClick();
        waitFor(() -> rows.getChildCount() == 11);
        // Another tap adds nothing and reports by toast, and the count stays at 11.
        activity.findViewById(R.id.txt_load_more).performClick();
        waitForToast("没有更多了");
        assertEquals(11, rows.getChildCount());
    }

    @Test
    public void usersRecordsTagsUnionsAndTheActionIcon() {
        search(R.id.txt_search_users, "小");
        // Two users match this keyword.
        waitFor(() -> rows.getChildCount() == 2 && row(0).equals("小明  ID 1"));
        LinearLayout keywords = activity.findViewById(R.id.layout_keywords);
        keywords.getChildAt(0).performClick(); // 音乐: a record search
        waitFor(() -> rows.getChildCount() == 3 && row(2).equals("音乐家族"));
        keywords.getChildAt(2).performClick(); // 游戏: its tag
        waitFor(() -> rows.getChildCount() == 1 && row(0).startsWith("游戏开黑"));
        // The unions button lists two unions; tapping the first opens an intent for union 11's
        // page.
        activity.findViewById(R.id.txt_unions).performClick();
        waitFor(() -> rows.getChildCount() == 2 && row(0).equals("星光家族"));
        rows.getChildAt(0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/m/unions/11"));
        // The reward is granted once: the user's 100 diamonds become 110, and a second tap only
        // reports it was already claimed.
        activity.findViewById(R.id.txt_top_right).performClick();
        waitForToast("领取成功，获得10钻石");
        assertEquals(110, server.currentUser().getIntValue("diamond"));
        activity.findViewById(R.id.txt_top_right).performClick();
        waitForToast("已经领取过了");
    }

    @Test
    public void errorMinusOneShowsTheEmptyStateOtherErrorsTheirReason() {
        search(R.id.txt_search_rooms, "音乐");
        waitFor(() -> rows.getChildCount() == 2);
        // A keyword with no match shows the empty view and leaves the two earlier rows in the
        // layout.
        search(R.id.txt_search_rooms, "不存在");
        waitFor(() -> activity.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);
        assertEquals(2, rows.getChildCount());
        // An empty keyword is refused with a toast.
        search(R.id.txt_search_users, "");
        waitForToast("请输入关键字");
    }

    @Test
    public void aUserSearchIsFreshAndLeavesTheRoomPagingAlone() {
        for (int i = 0; i < 9; i++) {
            server.data.getJSONArray("rooms").add(JSONObject.parseObject("{\"id\": " + (200 + i) + ", \"name\": \"音乐房" + i + "\"}"));
        }
        // The presenter is called directly so a user search can be slipped between room pages.
        RoomSearchPresenter presenter = (RoomSearchPresenter) activity.getPresenter();
        search(R.id.txt_search_rooms, "音乐");
        waitFor(() -> rows.getChildCount() == 10);
        // The user search replaces the ten room rows with its own two.
        presenter.searchUsers("小");
        waitFor(() -> rows.getChildCount() != 10);
        assertEquals("小明  ID 1", row(0));
        // Room paging goes on from the room search's first page: the second page's one room, the
        // ninth added, is appended as row 2 after the two user rows.
        presenter.loadMoreRooms();
        waitFor(() -> rows.getChildCount() != 2 || "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("音乐房8  0人", row(2));
    }

    @Test
    public void aUnionLookupWithoutUnionsOpensNothing() {
        activity.startRequestData();
        ((RoomSearchPresenter) activity.getPresenter()).openUnionDetail("1"); // matches user 1 alone
        // The progress dialog must close, and no activity may have been started.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
