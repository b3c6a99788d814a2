/*
 * Gives a FeedsPresenter the type and topic id from the arguments and wires a FeedCommentAdapter
 * to a pull-to-refresh list. Pulling down refreshes, pulling up loads more, and the first page is
 * requested as soon as the view is built. The presenter answers through the FeedsDetailsView
 * methods. showFeeds appends a page and toggles the empty view, errors only end the pull, and
 * refreshItem flips a like and redraws. Every answer ends the pull indicator through
 * requestDataFinish.
 */
package com.app.jokes.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.app.jokes.adapter.FeedCommentAdapter;
import com.app.jokes.presenter.FeedsPresenter;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.view.FeedsDetailsView;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * A feed list paged both ways: of the argument "type" (new, essence, follow), or of the topic
 * whose id is the argument "id" (a followed topic's feeds); none shows the empty view.
 */
public class FeedsFragment extends Fragment implements FeedsDetailsView {

    private FeedCommentAdapter adapter;
    private PullToRefreshListView listView;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feeds, container, false);
        FeedsPresenter presenter = new FeedsPresenter(this);
        // Arguments must be present; either key may be missing, and the presenter then gets null
        // for it.
        presenter.setFeedType(getArguments().getString("type"));
        presenter.setTopicId(getArguments().getString("id"));
        emptyView = view.findViewById(R.id.view_null_feed);
        listView = view.findViewById(R.id.prl_view_feeds);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The inner ListView goes to the adapter for item clicks; getActivity() is the context,
        // which the delete button casts to an Activity.
        adapter = new FeedCommentAdapter(getActivity(), presenter, listView.getRefreshableView());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.loadMore();
            }
        });
        adapter.refreshData();
        return view;
    }

    public void refreshData() {
        adapter.refreshData();
    }

    @Override
    public void showFeeds(FeedsP feedsP) {
        // total_entries counts the whole result, so the empty view shows only when there are no
        // feeds at all, not when a later page comes back empty.
        emptyView.setVisibility(feedsP.getTotal_entries() == 0 ? View.VISIBLE : View.GONE);
        adapter.addFeeds(feedsP.getFeeds());
        requestDataFinish();
    }

    @Override
    public void showFeedsError(FeedsP feedsP) {
        requestDataFinish();
    }

    @Override
    public void refreshItem(int position) {
        adapter.updateItem(position);
        // Redraws here because updateItem only changes the data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public FeedCommentAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void requestDataFinish() {
        // Stops the pull-to-refresh indicator, both after a page and after an error.
        listView.onRefreshComplete();
    }

    @Override
    public void requestDataFail(String msg) {
        showToast(msg);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
