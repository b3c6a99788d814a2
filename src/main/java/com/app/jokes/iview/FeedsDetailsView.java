/*
 * Detail-screen callbacks that FeedsPresenter uses when built with this view: the feed's details,
 * its comments with all loaded pages joined, and a comment just posted, plus IView's finish and
 * fail calls.
 */
package com.app.jokes.iview;

import com.app.iview.IView;
import com.app.jokes.adapter.FeedCommentAdapter;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;

/** FeedsPresenter's callbacks to a feed's detail screen. */
public interface FeedsDetailsView extends IView {

    /**
     * Called when a comment or reply posts while the presenter is in detail mode, with the
     * server's answer.
     */
    void onCommentSent(FeedCommentB comment);

    void updateCommentCount(int commentCount);

    FeedCommentAdapter getCommentAdapter();

    void setHasMoreFeeds(boolean hasMore);

    void setHasMoreComments(boolean hasMore);

    void onFeedsLoaded(FeedsP feedsP);

    void onFeedsEmpty();

    void onFeedsRequestFinished(FeedsP feedsP);

    void onFeedDetailLoaded(FeedsB feed);

    /** The comments loaded so far (pages joined). */
    void onCommentsLoaded(FeedCommentP feedCommentP);
}
