/*
 * Lists either followed topics or followed users in a pull-to-refresh XRecyclerView. The JokeForm
 * parameter decides which: a count of 0 selects topics and any other count selects users, and its
 * content becomes the keyword. ManyFollowPresenter, created lazily in getPresenter, holds the type
 * and keyword and runs refresh and load-more requests. It reports back through showFollowDetails
 * and requestDataFinish. The adapter shares the presenter and keeps separate topic and user lists,
 * which showFollowDetails fills page by page.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.app.activity.YWBaseActivity;
import com.app.jokes.adapter.ManyFollowAdapter;
import com.app.jokes.form.JokeForm;
import com.app.jokes.presenter.ManyFollowPresenter;
import com.app.jokes.protocol.FollowJokesDetailsP;
import com.app.jokes.view.ManyFollowView;
import com.app.presenter.BasePresenter;
import com.app.utils.CommonUtils;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ManyFollowActivity extends YWBaseActivity implements ManyFollowView {
    private ManyFollowAdapter adapter;
    private JokeForm param;
    private ManyFollowPresenter presenter;
    private XRecyclerView recyclerView;

    /**
     * Creates the presenter lazily and returns the same instance on every later call.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ManyFollowPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_manyfollow);
        super.onCreateContent(bundle);
        if (getParam() == null) {
            finish();
            return;
        }
        param = (JokeForm) getParam();
        // Precondition: getPresenter has already run, since that is the only place presenter is
        // assigned.
        presenter.setType(param.getCount());
        presenter.setKeyword(param.getContent());
        setLeftFinishIcon();
        // The form's count doubles as the list type, so it also picks the title.
        if (param.getCount() == 0) {
            setTitle("关注话题");
        } else {
            setTitle("关注用户");
        }
        recyclerView = findViewById(R.id.x_recy_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.refreshData();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        adapter = new ManyFollowAdapter(this, presenter);
        recyclerView.setAdapter(adapter);
        // Starts the first load through the pull-to-refresh path, so page one arrives through
        // presenter.refreshData.
        recyclerView.refresh();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // recyclerView stays null when onCreateContent finished early for a missing parameter, so
        // the callback must tolerate that.
        if (recyclerView != null) {
            recyclerView.refreshComplete();
            // Both indicators are stopped because this single callback ends either kind of
            // request.
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.destroy();
        }
    }

    @Override
    public void showFollowDetails(FollowJokesDetailsP followJokesDetailsP) {
        if (followJokesDetailsP != null) {
            // Page 1 means a fresh load, so only the list matching the presenter's type is
            // cleared. Both lists then receive any non-empty data. For example, with type 1 and a
            // first page of 5 users, the user list is emptied and refilled with those 5.
            if (followJokesDetailsP.getCurrent_page() == 1) {
                if (presenter.getType() == 0) {
                    adapter.getTopicList().clear();
                } else {
                    adapter.getUserList().clear();
                }
            }
            if (!CommonUtils.isEmpty(followJokesDetailsP.getFeed_topics())) {
                adapter.getTopicList().addAll(followJokesDetailsP.getFeed_topics());
            }
            if (!CommonUtils.isEmpty(followJokesDetailsP.getUsers())) {
                adapter.getUserList().addAll(followJokesDetailsP.getUsers());
            }
            adapter.notifyDataSetChanged();
        }
    }
}
