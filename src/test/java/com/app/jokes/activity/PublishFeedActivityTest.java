/*
 * Follows a post from the main screen's edit icon through topic and multi-image picking to
 * sending. It then checks the new feed on the server and in two lists. start() builds whatever
 * activity an intent names, so each launch captured from a shadow can be run in turn. Results go
 * back with receiveResult, because Robolectric does not deliver them by itself. A second test
 * shows that blank text with no images is refused before anything is sent.
 */
package com.app.jokes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Main.waitFor;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.jokes.adapter.JokesPagerAdapter;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class PublishFeedActivityTest extends ServerTest {

    /**
     * The unchecked cast lets callers assign to any Activity type; a wrong type fails only at that
     * assignment.
     */
    private static <T extends Activity> T start(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    @Test
    public void theEditIconPublishesTextTopicAndAtMostTheLimitOfImages() throws Exception {
        // The main screen is kept, because its first page is refreshed and checked after posting.
        JokesMainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), JokesMainActivity.class));
        main.findViewById(R.id.icon_right_edit).performClick();
        PublishFeedActivity activity = start(shadowOf(main).getNextStartedActivity());

        activity.findViewById(R.id.txt_feed_topic).performClick();
        // The picker is started for a result; the same intent is passed to receiveResult so the
        // answer matches the request.
        Intent topics = shadowOf(activity).getNextStartedActivityForResult().intent;
        MoreTopicActivity more = start(topics);
        ListView topicList = ((PullToRefreshListView) more.findViewById(R.id.prl_view_more_topic)).getRefreshableView();
        waitFor(() -> topicList.getAdapter().getCount() == 10);
        // getView builds a fresh row for position 1, and clicking it sets the picker's result; the
        // server later records topic 2 for the feed.
        topicList.getAdapter().getView(1, null, topicList).findViewById(R.id.layout_topic_view).performClick();
        shadowOf(activity).receiveResult(topics, Activity.RESULT_OK, shadowOf(more).getResultIntent());

        // the system picker (the host's part) answers ten images; the select limit of 9 is kept
        activity.findViewById(R.id.txt_add_image).performClick();
        // The add-image tap must ask for content with multiple selection allowed.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // A real 3 by 5 PNG makes the later height check of 5 prove the uploaded file is the one
        // shown.
        File file = File.createTempFile("picked", ".png");
        ImageIO.write(new BufferedImage(3, 5, BufferedImage.TYPE_INT_RGB), "png", file);
        // The first item plus nine added gives ten URIs, one over the limit.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(file));
        for (int i = 0; i < 9; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(file)));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(9, ((ViewGroup) activity.findViewById(R.id.ll_publish_images)).getChildCount());

        ((EditText) activity.findViewById(R.id.edit_feed_content)).setText("新动态");
        // Sending finishes the screen after the server stored the feed, which is then the last
        // entry of the feeds array.
        activity.findViewById(R.id.txt_top_right).performClick();
        waitFor(activity::isFinishing);
        JSONArray feeds = server.data.getJSONArray("feeds");
        JSONObject feed = feeds.getJSONObject(feeds.size() - 1);
        assertEquals("新动态", feed.getString("content"));
        // Topic and images are stored with the text: topic 2 and all nine accepted images.
        assertEquals("2", feed.getString("feed_topic_id"));
        assertEquals(9, feed.getJSONArray("image_urls").size());

        ViewPager pager = main.findViewById(R.id.view_pager_yougeng);
        // The main screen's first page is refreshed by hand, and the new feed, id 21, must come
        // first.
        PullToRefreshListView pull = ((JokesPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.prl_view_feeds);
        ListView newest = pull.getRefreshableView();
        pull.setRefreshing();
        waitFor(() -> newest.getCount() > 0 && "21".equals(((FeedsB) newest.getItemAtPosition(0)).id));
        ImageView image = (ImageView) ((ViewGroup) newest.getAdapter().getView(0, null, newest).findViewById(R.id.ll_feed_images)).getChildAt(0);
        // The first thumbnail must load the uploaded picture: a BitmapDrawable 5 pixels high.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 5);

        MessageForm form = new MessageForm();
        form.setUser_id(1);
        // The owner's personal list must show the new feed first as well.
        PersonalFeedsActivity mine = start(new Intent(main, PersonalFeedsActivity.class).putExtra("param", form));
        ListView own = ((PullToRefreshListView) mine.findViewById(R.id.prl_view_persol_feed)).getRefreshableView();
        waitFor(() -> own.getCount() > 0);
        assertEquals("21", ((FeedsB) own.getItemAtPosition(0)).id);
    }

    @Test
    public void aPostWithoutTextAndImagesIsRefused() throws Exception {
        // Started directly, with no topic or images, and the text is only spaces.
        PublishFeedActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), PublishFeedActivity.class));
        ((EditText) activity.findViewById(R.id.edit_feed_content)).setText("  ");
        activity.findViewById(R.id.txt_top_right).performClick();
        // The refusal is reported by toast.
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
        // no progress: nothing was sent
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }
}
