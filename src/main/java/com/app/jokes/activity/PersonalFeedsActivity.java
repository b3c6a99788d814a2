/*
 * Shows one user's feed timeline with comments in a pull-to-refresh list that works in both
 * directions. The user id comes from the MessageForm parameter and defaults to 0 when the
 * parameter is absent. It is set on FeedsPresenter together with feed type "main". When it equals
 * the signed-in user's id, an edit icon for publishing appears and the adapter becomes editable.
 * FeedCommentAdapter's hooks route replies and likes to the presenter, and image previews, feed
 * updates and message forms to FeedsActionController. showFeeds and showFeedsError both end in
 * requestDataFinish, which stops the pull indicator and hides the GIF loading overlay.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.activity.NameAuthActivity;
import com.app.controller.AppControllers;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.adapter.FeedCommentAdapter;
import com.app.jokes.base.JokeBaseActivity;
import com.app.jokes.controller.FeedsActionController;
import com.app.jokes.presenter.FeedsPresenter;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.view.FeedsDetailsView;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.BasePresenter;
import com.app.utils.CommonUtils;
import com.app.utils.GifLoadingUtils;
import com.app.widget.MessageDialog;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class PersonalFeedsActivity extends JokeBaseActivity implements FeedsDetailsView {
    private FeedCommentAdapter adapter;
    private FeedsActionController feedManager;
    private PullToRefreshListView listView;
    private View emptyView;
    private GifImageView loadingGif;
    private RelativeLayout loadingLayout;
    private FeedsPresenter presenter;
    /**
     * Stays 0 when the screen receives no parameter, and that 0 is then passed to the presenter.
     */
    private int userId;

    @Override
    public BasePresenter getPresenter() {
        return getFeedPresenter();
    }

    /**
     * Creates the presenter lazily. getPresenter delegates here, so both return the same instance.
     */
    public FeedsPresenter getFeedPresenter() {
        if (presenter == null) {
            presenter = new FeedsPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_persolfeed);
        super.onCreateContent(bundle);
        // Precondition: the presenter already exists, since only getFeedPresenter assigns it.
        presenter.setFeedType("main");
        if (!CommonUtils.isNull(getParam())) {
            userId = ((MessageForm) getParam()).getUser_id();
        }
        presenter.setUserId(userId);
        // This compares the viewed user with the presenter's signed-in user detail, so only a user
        // viewing their own timeline gets the publish icon.
        if (presenter.getUserDetail().getId() == userId) {
            setRightPic(R.drawable.icon_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    publishFeed();
                }
            });
        }
        setTitle("动态");
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The loading overlay stays visible until requestDataFinish hides it.
        loadingLayout = findViewById(R.id.rl_gif_loading);
        loadingGif = findViewById(R.id.giftView_loading);
        GifLoadingUtils.bindGifLoading(this, loadingGif);
        feedManager = FeedsActionController.getInstance();
        emptyView = findViewById(R.id.view_null_feed);
        listView = findViewById(R.id.prl_view_persol_feed);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The anonymous subclass supplies the adapter's action hooks. Each hook forwards to this
        // screen's presenter or to the shared feed controller.
        adapter = new FeedCommentAdapter(this, presenter, listView.getRefreshableView()) {
            @Override
            public void onReplyComment(String feedId, String replyId) {
                PersonalFeedsActivity.this.presenter.replyComment(PersonalFeedsActivity.this, feedId, replyId);
            }

            @Override
            public void onImageClick(ArrayList<ImageItem> images, int position) {
                PersonalFeedsActivity.this.feedManager.previewImages(images, position);
            }

            @Override
            public void onFeedClick(FeedsB feedsB) {
                // A null feed is ignored rather than forwarded for update.
                if (!CommonUtils.isNull(feedsB)) {
                    PersonalFeedsActivity.this.feedManager.updateFeed(feedsB);
                }
            }

            @Override
            public void onFormSubmit(MessageForm messageForm) {
                FeedsActionController.getInstance().openFeedMessage(messageForm);
            }

            @Override
            public void onLikeClick(String feedId, int position) {
                PersonalFeedsActivity.this.presenter.likeFeed(feedId, position);
            }
        };
        listView.setAdapter(adapter);
        // The same ownership test as the edit icon decides whether the list items can be edited.
        if (userId == presenter.getUserDetail().getId()) {
            adapter.setEditable(true);
        }
        initRefreshListener();
        // Called after the refresh listener is set up, so the first page uses the same path as a
        // pull-down.
        adapter.refreshData();
    }

    private void initRefreshListener() {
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
    public void showFeeds(FeedsP feedsP) {
        // feedsP must be non-null. A total of 0 swaps the list for the empty view. Any other total
        // appends the page.
        if (feedsP.getTotal_entries() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            // Pages are appended through addFeeds, while the empty view is shown only when the
            // total reported by the server is 0.
            adapter.addFeeds(feedsP.getFeeds());
        }
        requestDataFinish();
    }

    @Override
    public void showFeedsError(FeedsP feedsP) {
        // The payload is ignored: any error swaps the list for the empty view.
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        requestDataFinish();
    }

    @Override
    public void refreshItem(int position) {
        // The adapter updates its model at this position first, then redraws the whole list.
        adapter.updateItem(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public FeedCommentAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void requestDataFinish() {
        listView.onRefreshComplete();
        loadingLayout.setVisibility(View.GONE);
        // Clearing the drawable detaches the GIF from the view once loading ends.
        loadingGif.setImageDrawable(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean isIdCardAuthed() {
        UserDetailP userDetail = AppControllers.getUserController().getUserDetail();
        // True only when user detail exists and id_card_auth equals 1. Unlike the main feed
        // screen's helper, no mobile number is required.
        return userDetail != null && userDetail.getId_card_auth() == 1;
    }

    private void publishFeed() {
        // Publishing requires identity verification. Otherwise a dialog offers to open
        // NameAuthActivity on confirm, and cancel does nothing.
        if (isIdCardAuthed()) {
            FeedsActionController.getInstance().publish(null);
        } else {
            MessageDialog.getInstance().showDialog(this, "温馨提示", "需先实名认证才可发布动态，是否前往完善信息", "取消", "确定", new MessageDialog.MessageDialogListener() {
                @Override
                public void sureListener() {
                    goTo(NameAuthActivity.class);
                }

                @Override
                public void cancleListener() {
                }

                @Override
                public void customListener(Object obj) {
                }
            });
        }
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onCommentUpdated(FeedCommentB feedCommentB) {
    }

    @Override
    public void onCommentsLoaded(FeedCommentP feedCommentP) {
    }

    @Override
    public void onFeedUpdated(FeedsB feedsB) {
    }

    @Override
    public void onLoadingState(boolean loading) {
    }

    @Override
    public void onRefreshState(boolean refreshing) {
    }
}
