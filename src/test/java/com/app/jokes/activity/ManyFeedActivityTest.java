/*
 * Checks the topic feed screen. Given a JokeForm with content "1" under the param extra, it lists
 * the three feeds the stub server returns, feed 8 first. Without that extra the same screen
 * finishes at once.
 */
package com.app.jokes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Main.startServer;
import static testsupport.Main.waitFor;

import android.content.Intent;
import android.widget.ListView;

import com.app.jokes.form.JokeForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.model.RuntimeData;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ManyFeedActivityTest {

    @Test
    public void showsTheFeedsOfTheFollowedTopicAndClosesWithoutParam() throws Exception {
        // This class does not extend ServerTest, so it starts the server itself and stops it at
        // the end.
        StubServer server = startServer();
        JokeForm form = new JokeForm();
        form.setContent("1");
        Intent intent = new Intent(RuntimeData.getInstance().getContext(), ManyFeedActivity.class);
        // A copy of the intent carries the form, leaving the bare intent for the no-param case.
        ManyFeedActivity activity = Robolectric.buildActivity(ManyFeedActivity.class, new Intent(intent).putExtra("param", form)).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.prl_view_feeds)).getRefreshableView();
        waitFor(() -> list.getCount() == 3);
        assertEquals("8", ((FeedsB) list.getItemAtPosition(0)).id);
        // Setup alone must leave this second screen finishing, since it has no param to read.
        assertTrue(Robolectric.buildActivity(ManyFeedActivity.class, intent).setup().get().isFinishing());
        server.stop();
    }
}
