/*
 * Shows topic collections in a list that refreshes in both directions. Pulling down reloads
 * through the adapter's refreshData, and pulling up pages through loadMore. TopicPresenter,
 * created lazily in getPresenter and handed to TopicCollectionAdapter, delivers results to
 * showTopics. A failure toasts its message and stops the refresh indicator. finishWithResult
 * closes the screen with RESULT_OK and the given intent, so a caller that started it for a result
 * receives that intent.
 */
package com.app.jokes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.app.activity.YWBaseActivity;
import com.app.kotlinModule.adapter.TopicCollectionAdapter;
import com.app.kotlinModule.presenter.TopicPresenter;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.view.MoreTopicView;
import com.app.presenter.BasePresenter;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MoreTopicActivity extends YWBaseActivity implements MoreTopicView {
    private TopicCollectionAdapter adapter;
    private PullToRefreshListView listView;
    private TopicPresenter presenter;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new TopicPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_moretopic);
        super.onCreateContent(bundle);
        setTitle("话题集");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = findViewById(R.id.prl_view_more_topic);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Precondition: getPresenter has run before this point, since the adapter receives
        // whatever presenter currently holds.
        adapter = new TopicCollectionAdapter(this, presenter, listView.getRefreshableView());
        listView.setAdapter(adapter);
        initRefresh();
        // The listener is attached before this initial load is requested.
        adapter.refreshData();
    }

    private void initRefresh() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                adapter.refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                adapter.loadMore();
            }
        });
    }

    @Override
    public void requestDataFail(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        // Failure also ends the refresh indicator, while a null or empty message shows no toast.
        requestDataFinish();
    }

    @Override
    public void requestDataFinish() {
        listView.onRefreshComplete();
    }

    @Override
    public void finishWithResult(Intent intent) {
        // A null intent leaves the screen open and sets no result.
        if (intent != null) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showTopics(TopicInfoP topicInfoP) {
        // topicInfoP must be non-null; its feed_topics list is passed straight to the adapter.
        adapter.setData(topicInfoP.feed_topics);
    }
}
