/*
 * Exercises the personal feeds screen for the signed-in owner, user 1, and for user 4, who has no
 * feeds. Setup loads the signed-in user's detail first, so the screen opens with the current user
 * known. open() starts the screen with a MessageForm and waits for the loading overlay to hide.
 * next() and openedFeed() pop each activity the app launched, and openedFeed() checks it went to a
 * feed's details. The owner test runs paging, liking, opening feeds and images, verification
 * before publishing, and deletion, in that order. Each step reads the list state the one before
 * left.
 */
package com.app.jokes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Main.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.activity.NameAuthActivity;
import com.app.controller.AppControllers;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.model.RuntimeData;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class PersonalFeedsActivityTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        // The callback is ignored; the wait below polls the controller until the detail for id 1
        // is stored.
        AppControllers.getUserController().loadUserDetail(detail -> { });
        waitFor(() -> AppControllers.getUserController().getUserDetail().getId() == 1);
    }

    private static PersonalFeedsActivity open(int userId) {
        MessageForm form = new MessageForm();
        form.setUser_id(userId);
        Intent intent = new Intent(RuntimeData.getInstance().getContext(), PersonalFeedsActivity.class).putExtra("param", form);
        PersonalFeedsActivity activity = Robolectric.buildActivity(PersonalFeedsActivity.class, intent).setup().get();
        // The overlay turning GONE marks the first page as loaded; callers read the list right
        // after this returns.
        waitFor(() -> activity.findViewById(R.id.rl_gif_loading).getVisibility() == View.GONE);
        return activity;
    }

    private static Intent next(Activity activity) {
        // Launches can follow async answers, so the peek is polled first; getNextStartedActivity
        // then removes the intent, so each call sees the next launch.
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    private static String openedFeed(Activity activity) {
        Intent intent = next(activity);
        // A tap on a feed must open FeedsDetailsActivity, and the feed id travels in the
        // MessageForm under param.
        assertEquals(FeedsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return ((MessageForm) intent.getSerializableExtra("param")).getFeedId();
    }

    @Test
    public void theOwnerPagesLikesOpensFeedsAndVerifiesBeforePublishing() {
        PersonalFeedsActivity activity = open(1);
        PullToRefreshListView pull = activity.findViewById(R.id.prl_view_persol_feed);
        ListView list = pull.getRefreshableView();
        assertEquals(10, list.getCount());
        // Pulling from the end loads the next page: 10 plus the owner's remaining 2 gives 12.
        pull.setRefreshingFromEnd();
        waitFor(() -> list.getCount() == 12);
        // past the last page nothing is asked: the pull ends at once
        View loading = activity.findViewById(R.id.rl_gif_loading);
        // The overlay is shown by hand, so its synchronous return to GONE proves the pull was
        // ended without a request.
        loading.setVisibility(View.VISIBLE);
        pull.setRefreshingFromEnd();
        assertEquals(View.GONE, loading.getVisibility());

        FeedsB newest = (FeedsB) list.getItemAtPosition(0);
        // Liking updates the same FeedsB object read above, so the wait checks it directly: flag
        // set and count at 2.
        list.getChildAt(0).findViewById(R.id.txt_feed_like).performClick();
        waitFor(() -> newest.is_like && newest.like_num == 2);
        // The top row is feed 18, and a tap on the row or on its text must open it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("18", openedFeed(activity));
        list.getChildAt(0).findViewById(R.id.txt_feed_content).performClick();
        assertEquals("18", openedFeed(activity));
        ((ViewGroup) list.getChildAt(2).findViewById(R.id.ll_feed_images)).getChildAt(1).performClick();
        // The second image of the third row opens an intent whose data ends in that image's path.
        assertTrue(next(activity).getDataString().endsWith("/images/feed15_2.png"));

        // Before verification, the publish icon shows a prompt whose positive button leads to
        // NameAuthActivity.
        activity.findViewById(R.id.btn_top_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent nameAuth = next(activity);
        assertEquals(NameAuthActivity.class.getName(), nameAuth.getComponent().getClassName());
        // The auth screen is built from the captured intent and submitted; it finishes once the
        // server accepts, which sets id_card_auth to 1.
        NameAuthActivity auth = Robolectric.buildActivity(NameAuthActivity.class, nameAuth).setup().get();
        ((EditText) auth.findViewById(R.id.edit_real_name)).setText("王小明");
        ((EditText) auth.findViewById(R.id.edit_id_number)).setText("110101199001011234");
        auth.findViewById(R.id.btn_name_auth).performClick();
        waitFor(auth::isFinishing);
        assertEquals(1, server.currentUser().getIntValue("id_card_auth"));
        // Clearing the dialog record means the null below proves the second tap showed no prompt
        // at all.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.btn_top_right).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // After deletion the list is reloaded to one page of 10, now headed by feed 17.
        list.getChildAt(0).findViewById(R.id.txt_feed_delete).performClick();
        waitFor(() -> list.getCount() == 10 && "17".equals(((FeedsB) list.getItemAtPosition(0)).id));
    }

    @Test
    public void aVisitorGetsNoEditIconAndNoFeedsShowTheEmptyView() {
        // User 4 has no feeds, so the empty view replaces the list, and the edit icon is hidden
        // for a user other than the signed-in one.
        PersonalFeedsActivity activity = open(4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_null_feed).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.prl_view_persol_feed).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_top_right).getVisibility());
    }
}
