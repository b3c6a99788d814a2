/*
 * Robolectric tests open FeedsDetailsActivity for a feed id against the ServerTest server. They
 * check the feed, its paged comments, posting comments and replies, and the options menu for a
 * visitor and for the author. setUp first loads the current user's detail so the screen can
 * compare user 1 with each feed's author. open() builds the screen with a MessageForm and waits
 * until the feed text is shown.
 */
package com.app.jokes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Main.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.AppControllers;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.model.RuntimeData;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class FeedsDetailsActivityTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        AppControllers.getUserController().loadUserDetail(detail -> { });
        // Waits until user 1 is the loaded user, since the options tests depend on knowing who is
        // signed in.
        waitFor(() -> AppControllers.getUserController().getUserDetail().getId() == 1);
    }

    static FeedsDetailsActivity open(String feedId) {
        MessageForm form = new MessageForm();
        form.setFeedId(feedId);
        // The feed id travels in the MessageForm under the param extra.
        Intent intent = new Intent(RuntimeData.getInstance().getContext(), FeedsDetailsActivity.class).putExtra("param", form);
        FeedsDetailsActivity activity = Robolectric.buildActivity(FeedsDetailsActivity.class, intent).setup().get();
        // The feed text view may be missing or empty until the detail reply is bound, so both are
        // checked.
        waitFor(() -> activity.findViewById(R.id.txt_feed_content) != null
                && ((TextView) activity.findViewById(R.id.txt_feed_content)).length() > 0);
        return activity;
    }

    private static String comment(ListView list, int position) {
        // Reads the content of the FeedCommentB at a list position; the tests read comments from
        // position 1 onward.
        return ((FeedCommentB) list.getItemAtPosition(position)).content;
    }

    @Test
    public void showsTheFeedWithPagedCommentsAndPostsCommentsAndReplies() {
        FeedsDetailsActivity activity = open("13");
        PullToRefreshListView pull = activity.findViewById(R.id.prl_view_feed_deatails);
        ListView list = pull.getRefreshableView();
        assertEquals("大家来评评理", ((TextView) activity.findViewById(R.id.txt_feed_content)).getText().toString());
        // Eleven rows at first, ten of them comments, with 评论12 at position 1.
        waitFor(() -> list.getCount() == 11);
        assertEquals("评论12", comment(list, 1));
        pull.setRefreshingFromEnd();
        // Loading from the end adds the last two comments: 11 + 2 = 13.
        waitFor(() -> list.getCount() == 13);

        EditText input = activity.findViewById(R.id.edit_comment_feed);
        Button send = activity.findViewById(R.id.btn_send_message);
        input.setText("  ");
        // The send button takes the ready colour as soon as the field holds any text, spaces
        // included, yet the send is refused.
        assertEquals(activity.getColor(R.color.feeds_send_btn_txt_color_ready), send.getCurrentTextColor());
        send.performClick();
        assertEquals("评论的内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("说得对");
        send.performClick();
        // The new comment appears at the top, the field is emptied and the button colour goes
        // back.
        waitFor(() -> "说得对".equals(comment(list, 1)));
        assertEquals("", input.getText().toString());
        assertEquals(activity.getColor(R.color.feeds_send_btn_txt_color_common), send.getCurrentTextColor());

        // Clicking position 2, the comment just after the new one, opens a reply dialog whose view
        // is the input field.
        list.performItemClick(null, 2, 0);
        AlertDialog replyDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(replyDialog).getView()).setText("同意");
        replyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "同意".equals(comment(list, 1)));
        // The reply lands at the top and names 小明, the author of the clicked comment, as the one
        // replied to.
        assertEquals("小明", ((FeedCommentB) list.getItemAtPosition(1)).reply_nickname);
    }

    @Test
    public void moreOptionsOfferVisitorsReportAndFollowAndTheAuthorDelete() {
        FeedsDetailsActivity visitor = open("13");
        // User 1 is not the author of feed 13, so the menu offers follow and hides remove.
        visitor.findViewById(R.id.btn_top_right).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.findViewById(R.id.txt_follow).isShown());
        assertTrue(!options.findViewById(R.id.txt_remove).isShown());
        options.findViewById(R.id.txt_follow).performClick();
        // Follow stores the author, user 3, in user 1's follow list on the server.
        waitFor(() -> server.data.getJSONObject("user_follows").getJSONArray("1").contains(3));
        visitor = open("13"); // the author is followed now
        visitor.findViewById(R.id.btn_top_right).performClick();
        options = ShadowDialog.getLatestDialog();
        assertTrue(!options.findViewById(R.id.txt_follow).isShown());
        options.findViewById(R.id.txt_report).performClick();
        // Report opens the complaint page with the feed id in the query.
        assertTrue(shadowOf(visitor.getApplication()).getNextStartedActivity().getDataString().endsWith("/m/complaints?feed_id=13"));

        FeedsDetailsActivity author = open("18");
        ListView list = ((PullToRefreshListView) author.findViewById(R.id.prl_view_feed_deatails)).getRefreshableView();
        // Feed 18 is user 1's own; the wait lets its comment list settle before the menu opens.
        waitFor(() -> list.getCount() == 2 && !((FeedCommentB) list.getItemAtPosition(1)).has);
        author.findViewById(R.id.btn_top_right).performClick();
        options = ShadowDialog.getLatestDialog();
        assertTrue(!options.findViewById(R.id.txt_report).isShown() && !options.findViewById(R.id.txt_follow).isShown());
        options.findViewById(R.id.txt_remove).performClick();
        // Removing asks for confirmation; after it the screen finishes and the server's feed list
        // holds 19 entries.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(author::isFinishing);
        assertEquals(19, server.data.getJSONArray("feeds").size());
    }
}
