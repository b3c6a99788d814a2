/*
 * Lists the user's feed notifications in an XRecyclerView with pull-to-refresh, load-more and a
 * confirmed "clear all" action. Pull-down calls presenter.loadFirstPage and load-more calls
 * loadNextPage. The presenter reports back through the FeedsMessageView callbacks.
 * onMessagesLoaded hides the empty view and passes the messages to the adapter. onRequestFinished
 * shows the empty view when the presenter reports no data, then stops both spinners.
 * onMessagesCleared reloads the first page after clearMessages succeeds.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.app.activity.YWBaseActivity;
import com.app.presenter.BasePresenter;
import com.app.jokes.adapter.FeedsMessageAdapter;
import com.app.jokes.iview.FeedsMessageView;
import com.app.jokes.presenter.FeedsMessagePresenter;
import com.app.jokes.protocol.FeedsMessageP;
import com.app.jokes.protocol.model.FeedsMessageB;
import com.app.utils.CommonUtils;
import com.app.widget.MessageDialog;
import com.example.funnyjokeprojects.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FeedsMessageActivity extends YWBaseActivity implements FeedsMessageView {

    private LinearLayout emptyView;
    private XRecyclerView recyclerView;
    private FeedsMessagePresenter presenter;
    private FeedsMessageAdapter adapter;
    private List<FeedsMessageB> messages = new ArrayList<>();

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily, so every call returns the same instance; initViews passes that instance
        // to the adapter.
        if (presenter == null) {
            presenter = new FeedsMessagePresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedsmessage);
        super.onCreateContent(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setTitle(getString(R.string.string_yougeng_inform));
        setRightText("清空", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearDialog();
            }
        });
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        emptyView = findViewById(R.id.ll_message_empty);
        recyclerView = findViewById(R.id.prl_feeds_message);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setFootViewText("加载更多..", "已经到底了，试试刷新吧");
        // Reads the presenter field directly, so the presenter must exist before initViews runs or
        // the adapter receives null.
        adapter = new FeedsMessageAdapter(this, messages, presenter);
        recyclerView.setAdapter(adapter);
        bindLoadingListener();
        // The loading listener is bound first, so this initial refresh can reach loadFirstPage.
        recyclerView.refresh();
    }

    private void bindLoadingListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });
    }

    @Override
    public void onMessagesLoaded(FeedsMessageP messageP) {
        // The empty view is hidden whenever a page arrives and is shown again only by
        // onRequestFinished when the presenter reports no data.
        emptyView.setVisibility(View.GONE);
        adapter.setMessages(messageP.getFeed_messages());
    }

    @Override
    public void onMessagesCleared() {
        presenter.loadFirstPage();
    }

    @Override
    public void onRequestFinished() {
        if (presenter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
        requestDataFinish();
    }

    /**
     * 显示清空通知
     */
    public void showClearDialog() {
        MessageDialog.getInstance().showWithCustom(this, "温馨提示", getString(R.string.string_delete_prompt), "取消", "确认", "", new MessageDialog.MessageDialogListener() {
            @Override
            public void sureListener() {
                presenter.clearMessages();
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object obj) {

            }
        });
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // onDestroy sets recyclerView to null, so a request that finishes after destruction must
        // skip the spinner calls.
        if (recyclerView!=null){
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void requestDataFail(String error) {
        showToast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the list and drops the reference, which makes later requestDataFinish calls
        // skip their spinner work.
        if (!CommonUtils.isNull(recyclerView)){
            recyclerView.destroy();
            recyclerView=null;
        }
    }
}
