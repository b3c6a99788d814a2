/*
 * Shows the topics the user follows, followed by recommended topics, in an XRecyclerView. Page one
 * is reloaded on every onResume and on pull-down, and further pages are requested on load-more.
 * Each request passes the previous response to TopicController.getFollowList, or null to start
 * over. A successful answer replaces followList and the whole adapter content. Every answer, good
 * or bad, ends the spinners through requestDataFinish.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppControllers;
import com.app.controller.DataCallback;
import com.app.jokes.adapter.TopicItemAdapter;
import com.app.jokes.controller.TopicController;
import com.app.jokes.protocol.FollowListP;
import com.app.jokes.protocol.model.TopicInfoB;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FocusOnTopicActivity extends YWBaseActivity {
    private LinearLayout emptyView;
    private RecyclerView topicList;
    private XRecyclerView recyclerView;
    private TopicItemAdapter adapter;
    private TopicController topicController;
    /**
     * Holds the last successful response and stays null until the first one. It is the cursor of
     * load-more (resume and refresh start from null) and decides whether load-more requests anything.
     */
    private FollowListP followList = null;
    private int currentPage = 0;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_focusontopic);
        super.onCreateContent(savedInstanceState);
        topicController = TopicController.getInstance();
        recyclerView = findViewById(R.id.x_recy_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        adapter = new TopicItemAdapter(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    adapter.setRefresh(true);
                }
                loadTopics(null);
            }

            @Override
            public void onLoadMore() {
                if (adapter != null) {
                    adapter.setRefresh(false);
                }
                // Example: current_page 2 of total_page 3 requests the next page; 3 of 3, or no
                // successful response yet, only stops the load-more spinner.
                if (followList != null && followList.getCurrent_page() < followList.getTotal_page()) {
                    loadTopics(followList);
                } else {
                    requestDataFinish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        setLeftFinishIcon();
        setTitle("我关注的话题");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // onResume also runs right after creation, so this reset and reload is the screen's
            // first load as well.
            adapter.reset();
        }
        loadTopics(null);
    }

    private void loadTopics(FollowListP followListP) {
        topicController.getFollowList(followListP, 1, new DataCallback<FollowListP>() {
            @Override
            public void dataCallback(FollowListP result) {
                handleResult(result);
            }

            public void handleResult(FollowListP result) {
                // A null or failed result keeps the previous followList and list content, but the
                // spinners are still stopped below.
                if (result != null && result.isErrorNone()) {
                    followList = result;
                    showTopics(result);
                }
                requestDataFinish();
            }
        });
    }

    private void showTopics(FollowListP followListP) {
        List<TopicInfoB> topics = new ArrayList<>();
        if (followListP.getFeed_topics() != null) {
            topics.addAll(followListP.getFeed_topics());
        }
        if (followListP.getRecommend_feed_topics() != null &&
                followListP.getRecommend_feed_topics().size()>0) {
            // Only the first recommended topic is flagged, and the flag is written into the
            // response object itself.
            followListP.getRecommend_feed_topics().get(0).show_title=true;
            topics.addAll(followListP.getRecommend_feed_topics());
        }
        // Followed topics come first, then recommended ones. Example: 2 followed and 3 recommended
        // give 5 items, and the item at index 2 has show_title set.
        adapter.setTopics(topics);
    }

    /**
     * Opens a fixed privacy-settings route through the app router; the View argument is ignored.
     */
    public void go_private_page(View view) {
        AppControllers.getAppController().getFunctionRouter().openUrl("url://m/users/privacy_config");
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (recyclerView != null) {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            // Releases the list when the screen is destroyed; unlike FeedsMessageActivity, the
            // reference is kept.
            recyclerView.destroy();
        }
    }
}
