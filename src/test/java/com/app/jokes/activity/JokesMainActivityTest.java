/*
 * Drives the main jokes screen against the server inherited from ServerTest. It builds the
 * activity and reaches each pager page's list through the adapter. It waits for all three feeds to
 * load, then checks that the tab strip and the pager follow each other. It then adds a feed to the
 * server's data and advances the Robolectric clock. Returning to the first page refetches only
 * once more than two minutes have passed.
 */
package com.app.jokes.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.Main.waitFor;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.app.jokes.adapter.JokesPagerAdapter;
import com.app.jokes.protocol.model.FeedsB;
import com.app.model.RuntimeData;
import com.example.funnyjokeprojects.R;
import com.flyco.tablayout.CommonTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
// CommonUtils.now() follows the test's clock
@Config(instrumentedPackages = "com.app.utils")
public class JokesMainActivityTest extends ServerTest {

    @Test
    public void threeTabsShowTheirFeedsMoveTogetherAndReloadAfterTwoMinutes() {
        Intent intent = new Intent(RuntimeData.getInstance().getContext(), JokesMainActivity.class);
        JokesMainActivity activity = Robolectric.buildActivity(JokesMainActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_yougeng);
        CommonTabLayout tabs = activity.findViewById(R.id.tab_layout);
        ListView[] lists = new ListView[3];
        for (int i = 0; i < 3; i++) {
            // Each list is reached through the adapter's item for page i and its pull-to-refresh
            // wrapper; getRefreshableView gives the inner ListView whose count the waits poll.
            lists[i] = ((PullToRefreshListView) ((JokesPagerAdapter) pager.getAdapter()).getItem(i).getView()
                    .findViewById(R.id.prl_view_feeds)).getRefreshableView();
        }
        // newest first: the first page of all 20, the 3 essence feeds, the 4 of the followed user 2
        waitFor(() -> lists[0].getCount() == 10 && lists[1].getCount() == 3 && lists[2].getCount() == 4);
        // Feed 20 on top shows the first page of 10 starts from the newest of the 20.
        assertEquals("20", ((FeedsB) lists[0].getItemAtPosition(0)).id);

        // Clicking tab 1 must move the pager, and moving the pager to 2 must move the tab
        // selection, so the link is checked both ways.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, tabs.getCurrentTab());

        // Feed 21 exists only on the server; the list can show it only after a reload.
        server.data.getJSONArray("feeds").add(JSON.parseObject("{\"id\": 21, \"user_id\": 2, \"content\": \"新\", \"like_user_ids\": []}"));
        pager.setCurrentItem(0);
        // within two minutes: no reload (which would empty the list at once)
        assertEquals(10, lists[0].getCount());
        // Two minutes and one second puts the clock just past the reload delay; the instrumented
        // package makes the app read this shadowed time.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2).plusSeconds(1));
        // Leaving page 0 and coming back is what makes the first page check whether its feed is
        // stale.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // The reload still fills one page of 10, now headed by the new feed 21.
        waitFor(() -> lists[0].getCount() == 10 && "21".equals(((FeedsB) lists[0].getItemAtPosition(0)).id));

        // The left icon closes the screen.
        activity.findViewById(R.id.icon_left).performClick();
        assertEquals(true, activity.isFinishing());
    }
}
