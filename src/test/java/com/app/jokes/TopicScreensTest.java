/*
 * Robolectric tests drive the topic screens against the ServerTest server. They cover the
 * followed-and-recommended list, the ranked topic collection, creating a topic, the follow lists,
 * feed notices and the privacy settings. start() launches a screen with an optional JokeForm as
 * the param extra, row() binds a RecyclerView row without scrolling, and confirm() presses the
 * positive button of the latest alert. Tests set up server.data before a screen loads or change it
 * between actions, then wait for the screen or the server's store to reflect the request.
 */
package com.app.jokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Main.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.controller.AppControllers;
import com.app.jokes.activity.BaseTopicSelectionActivity;
import com.app.jokes.activity.FeedsMessageActivity;
import com.app.jokes.activity.FocusOnTopicActivity;
import com.app.jokes.activity.ManyFollowActivity;
import com.app.jokes.activity.MoreTopicActivity;
import com.app.jokes.activity.PrivateSettingActivity;
import com.app.jokes.form.JokeForm;
import com.app.jokes.protocol.TopicInfoP;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest extends ServerTest {

    private static <T extends Activity> T start(Class<T> screen, JokeForm param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null form means no param extra at all; setup() runs create, start, resume and visible,
        // so the screen has begun loading when this returns.
        return Robolectric.buildActivity(screen, param == null ? intent : intent.putExtra("param", param)).setup().get();
    }

    /** The row at position, bound by the list's adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Every row is built with view type 0, so fields are read from that layout whatever type
        // the adapter would give the position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        // bindViewHolder fills the fresh holder for the position without the row being attached or
        // scrolled into view.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // Presses the positive button of the most recent alert, the confirmation that the previous
        // click opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private JSONObject privacy() {
        // User 1's privacy record in the server's store; tests edit it before and during a
        // screen's life and read it back after a request.
        return server.data.getJSONObject("privacy_settings").getJSONObject("1");
    }

    @Test
    public void followedTopicsThenRecommendedAndThePrivacyLink() {
        FocusOnTopicActivity activity = start(FocusOnTopicActivity.class, null);
        XRecyclerView list = activity.findViewById(R.id.x_recy_view);
        // Six rows: the followed topics, then the recommended ones.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        String[] names = {"神回复", "萌宠日常", "绕口令", "冷笑话", "段子手", "办公室趣事"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(list, i), R.id.txt_name));
            // Only index 3, the first recommended row, shows the section title.
            assertEquals(i == 3, row(list, i).findViewById(R.id.txt_section_title).getVisibility() == View.VISIBLE);
        }
        // pull down reloads from the first page in place of the shown topics
        server.data.getJSONObject("topic_follows").getJSONArray("1").add(1);
        list.refresh();
        // The count goes from 6 to 7, not 13: page 1 replaced the list after the server added
        // topic 1 to user 1's follows.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        activity.findViewById(R.id.txt_private_page).performClick();
        // The privacy link opens PrivateSettingActivity by explicit class.
        assertEquals(PrivateSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadMoreAtTheLastPageAsksNothing() {
        FocusOnTopicActivity activity = start(FocusOnTopicActivity.class, null);
        XRecyclerView list = activity.findViewById(R.id.x_recy_view);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // a scroll that comes to rest at the end asks for more
        list.scrollBy(0, 10000);
        // Shows a progress dialog first, so the next check can tell whether the load-more path
        // closed it.
        activity.showProgress("", true);
        // Coming to rest at the end triggers load more, while the list already holds the last
        // page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // the pull ends at once, with no answer to wait for
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void topicCollectionPagesByRankAndReturnsTheTappedTopic() {
        // An extra topic with no counts, placed last in the server's list.
        server.data.getJSONArray("feed_topics").add(JSONObject.parseObject("{\"id\": 13, \"name\": \"空话题\"}"));
        MoreTopicActivity activity = start(MoreTopicActivity.class, null);
        PullToRefreshListView pull = activity.findViewById(R.id.prl_view_more_topic);
        ListView list = pull.getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 10);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("冷笑话", text(first, R.id.txt_topic_tilte));
        // The row text combines the post count and the view count.
        assertEquals("帖子：128   浏览次数：9600", text(first, R.id.txt_topic_info));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_topic_rank).getVisibility());
        // At position 3 the rank text is 4, one more than the position.
        assertEquals("4", text(list.getAdapter().getView(3, null, list), R.id.txt_rank_position));
        pull.setRefreshingFromEnd();
        // Loading from the end appends the remaining three: 10 + 3 = 13.
        waitFor(() -> list.getAdapter().getCount() == 13);
        // This row's info text shows only the post part.
        assertEquals("帖子：12", text(list.getAdapter().getView(11, null, list), R.id.txt_topic_info));
        // the first rank's row, reused for a topic with no counts: the layout's title colour, no counts
        View reused = list.getAdapter().getView(12, list.getAdapter().getView(0, null, list), list);
        assertEquals("空话题", text(reused, R.id.txt_topic_tilte));
        // The styling set for a top rank must be undone when the row is reused for a plain topic.
        assertEquals(0xFF222222, ((TextView) reused.findViewById(R.id.txt_topic_tilte)).getCurrentTextColor());
        assertEquals("", text(reused, R.id.txt_topic_info));
        pull.setRefreshing();
        // Refreshing from the start replaces the list with page 1 again, so the count is back to
        // 10.
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Tapping the second row ends the screen with that topic's id 2 and its name as the
        // result.
        list.getAdapter().getView(1, null, list).findViewById(R.id.layout_topic_view).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("feedid", 0));
        assertEquals("神回复", shadowOf(activity).getResultIntent().getStringExtra("feedname"));
    }

    @Test
    public void aNewTopicIsCreatedAndReturned() {
        BaseTopicSelectionActivity activity = start(BaseTopicSelectionActivity.class, null);
        ((EditText) activity.findViewById(R.id.edit_content)).setText(" 新话题 ");
        activity.findViewById(R.id.txt_top_right).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TopicInfoP topic = (TopicInfoP) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        // The server gives the new topic id 13.
        assertEquals(13, topic.id);
        assertEquals("新话题", topic.name);
    }

    @Test
    public void aBlankOrTakenTopicNameIsRefused() {
        BaseTopicSelectionActivity activity = start(BaseTopicSelectionActivity.class, null);
        ((EditText) activity.findViewById(R.id.edit_content)).setText("   ");
        // A name of only spaces is refused locally with a toast.
        activity.findViewById(R.id.txt_top_right).performClick();
        assertEquals("话题不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_content)).setText("冷笑话");
        activity.findViewById(R.id.txt_top_right).performClick();
        // A taken name is refused by the server: the toast appears once the reply is in, the
        // progress dialog closes and the screen stays open.
        waitFor(() -> "话题已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void followListsShowTopicsOrMatchingUsers() {
        JokeForm form = new JokeForm();
        // An empty form lists user 1's followed topics, three at first.
        RecyclerView topics = start(ManyFollowActivity.class, form).findViewById(R.id.x_recy_view);
        waitFor(() -> topics.getAdapter().getItemCount() == 3);
        assertEquals("神回复", text(row(topics, 0), R.id.txt_name));
        // page 1 of a pull down replaces the list
        server.data.getJSONObject("topic_follows").getJSONArray("1").add(1);
        ((XRecyclerView) topics).refresh();
        // A pull down reloads page 1 with the new follow: 3 + 1 = 4.
        waitFor(() -> topics.getAdapter().getItemCount() == 4);
        form.setCount(1);
        form.setContent("红");
        // With count 1 and content 红, the same screen lists matching users instead of topics.
        RecyclerView users = start(ManyFollowActivity.class, form).findViewById(R.id.x_recy_view);
        waitFor(() -> users.getAdapter().getItemCount() == 1);
        assertEquals("小红", text(row(users, 0), R.id.txt_name));
    }

    @Test
    public void feedNoticesAreListedAndClearedAfterConfirmation() {
        FeedsMessageActivity activity = start(FeedsMessageActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.prl_feeds_message);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("赞了你的帖子", text(row(list, 0), R.id.txt_content));
        activity.findViewById(R.id.txt_top_right).performClick();
        // The clear button asks first; confirming sends the clear request.
        confirm();
        waitFor(() -> activity.findViewById(R.id.ll_message_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // After clearing, the list is empty and the empty view shows, while one message remains in
        // the server's store.
        assertEquals(1, server.data.getJSONArray("feed_messages").size());
    }

    @Test
    public void anOpenServiceShowsTheSwitchesAndEachSendsOnlyItsKey() {
        // Status 1 marks the service as open, so the screen shows the switches instead of the
        // offer.
        privacy().put("privacy_config_status", 1);
        PrivateSettingActivity activity = start(PrivateSettingActivity.class, null);
        waitFor(() -> activity.findViewById(R.id.ll_open_success).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_open).getVisibility());
        CheckBox users = activity.findViewById(R.id.box_1);
        assertFalse(users.isChecked());
        // set elsewhere meanwhile: a change of the other switch must not send it back
        privacy().put("follow_feed_topic_shield_status", 1);
        users.performClick();
        // If the whole form were sent from the screen's state, the topic switch would go back to
        // 0; it must stay 1.
        waitFor(() -> privacy().getIntValue("follow_user_shield_status") == 1);
        assertEquals(1, privacy().getIntValue("follow_feed_topic_shield_status"));
    }

    @Test
    public void openingTheServiceIsUnpaidUntilTheBalanceCoversThePrice() {
        // Loads user 1's detail first so the screen's balance reads 100.
        AppControllers.getUserController().loadUserDetail(result -> { });
        waitFor(() -> AppControllers.getUserController().getUserDetail().getDiamond() == 100);
        PrivateSettingActivity activity = start(PrivateSettingActivity.class, null);
        // The price is 200 and the balance 100.
        waitFor(() -> "200".equals(text(activity.getWindow().getDecorView(), R.id.txt_diamond)));
        assertEquals("100", text(activity.getWindow().getDecorView(), R.id.txt_bottom_diamond));
        activity.findViewById(R.id.btn_open_service).performClick();
        confirm();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        // The shortfall, 200 - 100 = 100, is the recharge amount, and the service stays closed.
        assertEquals(server.url() + "/m/users/recharge?amount=100", pay.getDataString());
        assertEquals(0, privacy().getIntValue("privacy_config_status"));
        // the test's own top-up covers the price
        server.currentUser().put("diamond", 300);
        activity.findViewById(R.id.btn_open_service).performClick();
        confirm();
        waitFor(() -> activity.findViewById(R.id.ll_open_success).getVisibility() == View.VISIBLE);
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        // Opening charges the price, 300 - 200 = 100 left, and the status becomes 1.
        assertEquals(100, server.currentUser().getIntValue("diamond"));
        assertEquals(1, privacy().getIntValue("privacy_config_status"));
    }
}
