/*
 * Serves two kinds of screens through FeedsActionController: a feed list, where whole pages are
 * handed over and likes and deletes refresh rows, and a single feed's detail, where comment pages
 * are joined and a deleted feed closes the activity. Each constructor sets only its own view, so
 * list methods need the list constructor and comment methods need the detail one. Paging keeps the
 * last answer as a cursor: the next request asks for its current_page + 1, and stops at
 * total_page. Comment answers are numbered so a late answer from an older request is dropped.
 * Every server error goes through ok(), which shows it on the presenter's view.
 */
package com.app.jokes.presenter;

import android.app.Activity;
import android.content.Context;

import com.app.controller.AppControllers;
import com.app.controller.DataCallback;
import com.app.jokes.controller.FeedsActionController;
import com.app.jokes.iview.FeedsDetailsView;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.BaseViewPresenter;
import com.app.widget.MessageDialog;

/**
 * Pages a feed list (a tab's, a user's or a topic's) for a com.app.jokes.view.FeedsDetailsView, or one
 * feed with its comments for a com.app.jokes.iview.FeedsDetailsView; comments, replies, likes,
 * follows and deletes. A next page is asked for with the previous page as cursor, and never past
 * the last one.
 */
public class FeedsPresenter extends BaseViewPresenter {

    /**
     * A shared controller instance; it makes every network call here.
     */
    private final FeedsActionController controller = FeedsActionController.getInstance();
    private FeedsDetailsView detailView;
    /**
     * Null when the presenter was built for a detail view; detailView is null in the other case.
     */
    private com.app.jokes.view.FeedsDetailsView listView;
    private boolean detailMode;
    private String feedType;
    private int userId;
    private String topicId;
    private String feedId;
    /**
     * Only the latest feed page, used as the paging cursor; feed pages are not joined here.
     */
    private FeedsP feeds;
    /**
     * All comment pages joined so far, carrying the page numbers of the latest answer.
     */
    private FeedCommentP comments;
    /** The number of the newest comments request; an older request's late answer is dropped. */
    private int commentsRequest;

    public FeedsPresenter(FeedsDetailsView view) {
        super(view);
        detailView = view;
    }

    public FeedsPresenter(com.app.jokes.view.FeedsDetailsView view) {
        super(view);
        listView = view;
    }

    /** The list's type: new, essence, follow (tabs), main (a user's feeds) or comment (a feed's). */
    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    /** In detail mode a posted comment goes to the detail view and a deleted feed closes the screen; else the list is told. */
    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /** The signed-in user. */
    public UserDetailP getUserDetail() {
        return AppControllers.getUserController().getUserDetail();
    }

    public void refreshFeeds() {
        loadFeeds(null);
    }

    public void loadMoreFeeds() {
        if (hasMore(feeds)) {
            loadFeeds(feeds);
        } else {
            listView.requestDataFinish();
        }
    }

    private void loadFeeds(FeedsP previous) {
        // feedType, userId and topicId are read now, so set them before refreshing.
        controller.getFeeds(feedType, userId, topicId, nextPage(previous), result -> {
            if (ok(result)) {
                feeds = result;
                listView.showFeeds(result);
            } else {
                listView.showFeedsError(result);
            }
        });
    }

    public void loadFeedDetails(String feedId) {
        controller.getFeedDetail(feedId, result -> {
            if (ok(result)) {
                detailView.onFeedDetailLoaded(result);
            }
        });
    }

    public void loadFeedComments(String feedId) {
        this.feedId = feedId;
        loadComments(null);
    }

    public void refreshComments() {
        loadComments(null);
    }

    public void loadMoreComments() {
        if (hasMore(comments)) {
            loadComments(comments);
        } else {
            detailView.requestDataFinish();
        }
    }

    private void loadComments(final FeedCommentP previous) {
        // Example: a refresh while page 2 is still loading moves the counter from 2 to 3. The
        // page-2 answer then carries 2, is dropped, and calls no view method.
        final int request = ++commentsRequest;
        controller.getComments(feedId, nextPage(previous), result -> {
            if (request != commentsRequest) {
                return;
            }
            if (ok(result)) {
                if (previous != null) {
                    // The earlier pages go in front. Example: 10 comments on page 1 plus 10 on
                    // page 2 gives 20, with page 2's numbers, so the next cursor is page 3.
                    result.getFeed_comments().addAll(0, previous.getFeed_comments());
                }
                comments = result;
                detailView.onCommentsLoaded(result);
            }
            // Runs after errors too, but not for dropped answers.
            detailView.requestDataFinish();
        });
    }

    public void sendComment(String feedId, String content) {
        postComment(feedId, content, null);
    }

    /** Asks for the reply's text, then posts it. */
    public void replyComment(Context context, final String feedId, final String replyId) {
        // Only customListener acts; a null text posts nothing.
        MessageDialog.getInstance().showInputDialog(context, "回复", null, "请输入回复内容", 0, "取消", "确定",
                new MessageDialog.MessageDialogListener() {
                    @Override
                    public void sureListener() {
                    }

                    @Override
                    public void cancleListener() {
                    }

                    @Override
                    public void customListener(Object text) {
                        if (text != null) {
                            postComment(feedId, (String) text, replyId);
                        }
                    }
                });
    }

    private void postComment(String feedId, String content, String replyId) {
        controller.sendComment(feedId, content, replyId, result -> {
            // In detail mode success goes to the detail view, otherwise to the list; an error is
            // shown once by ok() and goes nowhere else.
            if (ok(result) && detailMode) {
                detailView.onCommentSent(result);
            } else if (result != null && result.isErrorNone()) {
                listView.onCommentUpdated(result);
            }
        });
    }

    public void likeFeed(String feedId, final int position) {
        controller.likeFeed(feedId, result -> {
            if (ok(result)) {
                // position is the caller's row index; the whole row is redrawn from the adapter.
                listView.refreshItem(position);
            }
        });
    }

    public void followUser(String userId, DataCallback<GeneralResultP> callback) {
        controller.followUser(userId, callback);
    }

    public void deleteFeed(String feedId, final Activity activity) {
        controller.deleteFeed(feedId, result -> {
            if (ok(result) && detailMode) {
                // In detail mode the feed is gone, so its screen closes; a list reloads its
                // adapter instead.
                activity.finish();
            } else if (result != null && result.isErrorNone()) {
                listView.getAdapter().refreshData();
            }
        });
    }

    /**
     * Example: page 2 of 3 gives true; null, or page 3 of 3, gives false.
     */
    private static boolean hasMore(BaseListProtocol page) {
        return page != null && page.getCurrent_page() < page.getTotal_page();
    }

    private static int nextPage(BaseListProtocol previous) {
        return previous == null ? 1 : previous.getCurrent_page() + 1;
    }

    /** True for a successful answer; an error answer is shown. */
    private boolean ok(BaseProtocol result) {
        // A null answer shows nothing and returns false.
        if (result != null && !result.isErrorNone()) {
            getIView().requestDataFail(result.getError_reason());
        }
        return result != null && result.isErrorNone();
    }
}
