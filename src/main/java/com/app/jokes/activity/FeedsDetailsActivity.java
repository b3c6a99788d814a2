/*
 * Shows one feed and its comments in a pull-to-refresh list, lets the user post a comment, and
 * offers report, follow or delete from a bottom dialog. The feed id comes from a MessageForm
 * passed as the activity parameter. FeedsPresenter, switched to the "comment" feed type and detail
 * mode, loads the feed details and comments. It reports back through the FeedsDetailsView
 * callbacks implemented here. onFeedDetailLoaded stores the author id and the follow state, and
 * showMoreOptions reads them later to decide which dialog entries to show. The activity also acts
 * as the TextWatcher of the comment box, recoloring the send button as text appears or disappears.
 */
package com.app.jokes.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.presenter.BasePresenter;
import com.app.imagePicker.bean.ImageItem;
import com.app.jokes.adapter.FeedCommentAdapter;
import com.app.jokes.adapter.FeedsDetailsAdapter;
import com.app.jokes.iview.FeedsDetailsView;
import com.app.jokes.controller.FeedsActionController;
import com.app.jokes.presenter.FeedsPresenter;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.widgets.ReplyDialog;
import com.app.model.protocol.GeneralResultP;
import com.app.service.AudioPlayManager;
import com.app.utils.CommonUtils;
import com.app.widget.MessageDialog;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FeedsDetailsActivity extends YWBaseActivity implements TextWatcher, FeedsDetailsView {

    private PullToRefreshListView listView;
    private EditText commentInput;
    private Button sendButton;
    private FeedsPresenter presenter;
    private FeedsDetailsAdapter feedsAdapter;
    /**
     * Stays "" unless the parameter supplies a feed id; an empty id makes the send button do
     * nothing, and it is also the id used by report and delete.
     */
    private String feedId = "";
    /**
     * Copied from the MessageForm and written onto the loaded feed in onFeedDetailLoaded.
     */
    private boolean top;
    private List<FeedsB> feeds = new ArrayList<>();
    FeedCommentAdapter commentAdapter;

    /**
     * Filled from the loaded feed; it stays 0 until details arrive, so showMoreOptions compares
     * against 0 before then.
     */
    private int authorId;
    private int currentUserId;
    /**
     * Set from the loaded feed and forced to true after a follow callback; it hides the follow
     * entry in the options dialog.
     */
    private boolean following;

    @Override
    public BasePresenter getPresenter() {
        return getFeedPresenter();
    }

    /**
     * Creates the presenter lazily on first call, so getPresenter and this method always return
     * the same instance.
     */
    public FeedsPresenter getFeedPresenter() {
        if (presenter == null) {
            presenter = new FeedsPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedsdeatails);
        super.onCreateContent(savedInstanceState);
        // The presenter is read through the field here, so it must already have been created by
        // getFeedPresenter; otherwise these calls throw a NullPointerException.
        presenter.setFeedType("comment");
        presenter.setDetailMode(true);
        // Read once at creation; showMoreOptions compares it with authorId to tell whether the
        // viewer owns the feed.
        currentUserId = presenter.getUserDetail().getId();
        setTitle(getString(R.string.string_yougeng_details));
        setLeftPic(R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRightPic(R.drawable.icon_more, v -> showMoreOptions());
        commentInput = findViewById(R.id.edit_comment_feed);
        CommonUtils.keepAboveKeyboard(findViewById(R.id.fl_root), findViewById(R.id.rl_input));
        sendButton = findViewById(R.id.btn_send_message);
        commentInput.addTextChangedListener(this);

        // Without a MessageForm that has a non-empty feed id, neither details nor comments are
        // requested and feedId stays empty.
        if (!CommonUtils.isNull(getParam())) {
            // The cast assumes the parameter is a MessageForm; any other type throws
            // ClassCastException.
            MessageForm messageForm = (MessageForm) getParam();
            if (!TextUtils.isEmpty(messageForm.getFeedId())) {
                top = messageForm.isTop();
                feedId = messageForm.getFeedId();
                presenter.loadFeedDetails(feedId);
                presenter.loadFeedComments(feedId);
            }
        }
        listView = findViewById(R.id.prl_view_feed_deatails);
        // The header is added before setAdapter, which older ListView versions require for headers
        // to appear.
        addContentHeader();
        // BOTH enables pull-down, mapped to refresh, and pull-up, mapped to loadMore in
        // bindListeners.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        feedsAdapter = new FeedsDetailsAdapter(this, listView.getRefreshableView(), presenter);


        listView.setAdapter(feedsAdapter);
        bindListeners();
        feedsAdapter.refresh();
    }

    //添加内容部分的header
    private void addContentHeader() {
        View headerView = View.inflate(this, R.layout.item_feed_content, null);
        listView.getRefreshableView().addHeaderView(headerView);
    }

    private void bindListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                feedsAdapter.refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                feedsAdapter.loadMore();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    showToast("评论的内容不能为空");
                } else {
                    if (!TextUtils.isEmpty(feedId)) {
                        presenter.sendComment(feedId, comment);
                    }
                }
            }
        });
    }

    @Override
    public void onCommentSent(FeedCommentB commentB) {
        // Clearing the box also fires afterTextChanged, which returns the send button to its idle
        // color; the refresh then shows the new comment.
        commentInput.setText("");
        CommonUtils.hideSoftInput(this);
        feedsAdapter.refresh();
    }

    @Override
    public void updateCommentCount(int commentCount) {

    }

    @Override
    public FeedCommentAdapter getCommentAdapter() {
        return commentAdapter;
    }

    @Override
    public void setHasMoreFeeds(boolean hasMore) {

    }

    @Override
    public void setHasMoreComments(boolean hasMore) {

    }

    @Override
    public void onFeedsLoaded(FeedsP feedsP) {

    }

    @Override
    public void onFeedsEmpty() {

    }

    @Override
    public void onFeedsRequestFinished(FeedsP feedsP) {
        requestDataFinish();
    }

    @Override
    public void requestDataFinish() {
        // Ends the spinner for either pull direction; the failure callback shows a toast only and
        // does not stop it.
        listView.onRefreshComplete();
    }

    @Override
    public void onFeedDetailLoaded(FeedsB feedsB) {
        if (feedsB != null) {
            // The top flag from the launching form is written onto the loaded feed before the
            // reply dialog receives it.
            feedsB.setTop(top);
            authorId = feedsB.getUser_id();
            following = feedsB.isIs_follow();
            // The dialog object is not kept; its three overrides send replies to the presenter and
            // route message and image actions to FeedsActionController.
            new ReplyDialog(this, listView, feedsB) {
                @Override
                protected void onReply(String feedId, String replyId) {
                    presenter.replyComment(FeedsDetailsActivity.this, feedId, replyId);
                }

                @Override
                protected void onOpenMessage(MessageForm messageForm) {
                    FeedsActionController.getInstance().openFeedMessage(messageForm);
                }

                @Override
                protected void onShowImages(ArrayList<ImageItem> imagePathList, int width) {
                    FeedsActionController.getInstance().previewImages(imagePathList, width);
                }
            };

        }
    }

    @Override
    public void onCommentsLoaded(FeedCommentP feedCommentP) {
        // feedCommentP must not be null. An empty comment list is replaced by a one-item list
        // whose entry has has=false, so the adapter gets a placeholder row instead of nothing.
        if (!CommonUtils.isEmpty(feedCommentP.getFeed_comments())) {
            feedsAdapter.setComments(feedCommentP.getFeed_comments());
        } else {
            List<FeedCommentB> list = new ArrayList<>();
            FeedCommentB b = new FeedCommentB();
            b.setHas(false);
            list.add(b);
            feedsAdapter.setComments(list);
        }

    }

    @Override
    public void requestDataFail(String error) {
        showToast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Audio that is playing or paused is stopped when the screen is destroyed, so it does not
        // keep going after the screen is gone.
        if (AudioPlayManager.instance().isPlaying() || AudioPlayManager.instance().isPaused()) {
            AudioPlayManager.instance().stop();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // count is the number of characters about to be replaced; it is 0 for a plain insertion,
        // such as typing into an empty box. afterTextChanged sets the final color right after, so
        // this color only lasts between the two calls.
        if (count == 0) {
            sendButton.setTextColor(getResources().getColorStateList(R.color.feeds_send_btn_txt_color_common));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: deleting the last character leaves length 0 and the idle color; typing "a"
        // gives length 1 and the ready color.
        if (editable.length() == 0) {
            sendButton.setTextColor(getResources().getColorStateList(R.color.feeds_send_btn_txt_color_common));
        } else {
            sendButton.setTextColor(getResources().getColorStateList(R.color.feeds_send_btn_txt_color_ready));
        }
    }

    /**
     * 更多选项
     **/

    private void showMoreOptions() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_more_options, null);
        final TextView reportBtn = popView.findViewById(R.id.txt_report);
        final TextView followBtn = popView.findViewById(R.id.txt_follow);
        final TextView cancleBtn = popView.findViewById(R.id.txt_cancle);
        final TextView delbtn = popView.findViewById(R.id.txt_remove);

        // The dialog is stretched to full width and pinned to the bottom of the screen by the
        // layout params below.
        final Dialog dialog = new Dialog(this, R.style.animation_dialog);
        dialog.setContentView(popView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);

        // The owner sees only delete and cancel. Other users see report and cancel, plus follow
        // unless already following. Before details load, authorId is 0, so a signed-in viewer with
        // a non-zero id is treated as a non-owner.
        if (authorId == currentUserId) {
            followBtn.setVisibility(View.GONE);
            reportBtn.setVisibility(View.GONE);
        } else {
            delbtn.setVisibility(View.GONE);
            if (following) {
                followBtn.setVisibility(View.GONE);
            }
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == reportBtn) {
                    // The report page is opened through the app router, with the current feed id
                    // as a query parameter.
                    presenter.getAppController().getFunctionRouter().openUrl("/m/complaints?feed_id=" + feedId);
                } else if (view == followBtn) {
                    //关注
                    presenter.followUser("" + authorId, new DataCallback<GeneralResultP>() {
                        @Override
                        public void dataCallback(GeneralResultP result) {
                            handleFollowResult(result);
                        }

                        public void handleFollowResult(GeneralResultP result) {
                            // Any callback marks the author as followed, so the next options
                            // dialog hides the follow entry.
                            following = true;
                        }
                    });
                } else if (view == cancleBtn) {
                    //取消
                } else if (view == delbtn) {
                    //删除
                    confirmDelete();
                }
                // Runs for every entry, cancel included; for follow, the dialog closes before the
                // follow callback arrives.
                dialog.dismiss();
            }
        };

        reportBtn.setOnClickListener(listener);
        followBtn.setOnClickListener(listener);
        cancleBtn.setOnClickListener(listener);
        delbtn.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * confirm delete your feeds
     **/
    private void confirmDelete() {
        // Only the confirm button acts: it asks the presenter to delete feedId, passing this
        // activity along.
        MessageDialog.getInstance().showDialog(this, "确认删除吗?", "", "取消", "确认", new MessageDialog.MessageDialogListener() {
            @Override
            public void sureListener() {
                presenter.deleteFeed(feedId, FeedsDetailsActivity.this);
            }

            @Override
            public void cancleListener() {

            }

            @Override
            public void customListener(Object obj) {

            }
        });
    }


    /**
     * set window to be translucent
     **/
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
