package com.app.jokes.view;

import com.app.iview.IView;
import com.app.jokes.adapter.FeedCommentAdapter;
import com.app.jokes.protocol.FeedCommentP;
import com.app.jokes.protocol.FeedsP;
import com.app.jokes.protocol.model.FeedCommentB;
import com.app.jokes.protocol.model.FeedsB;

/** FeedsPresenter's callbacks to a feed list (a tab's, a user's); the defaults are for lists that don't react. */
public interface FeedsDetailsView extends IView {

    /** A page of feeds arrived. */
    void showFeeds(FeedsP feedsP);

    /** The feeds could not be loaded (null: no answer). */
    void showFeedsError(FeedsP feedsP);

    /** The like of the row changed on the server. */
    void refreshItem(int position);

    FeedCommentAdapter getAdapter();

    default void onDataEmpty() {
    }

    /** A comment was posted from the list. */
    default void onCommentUpdated(FeedCommentB comment) {
    }

    default void onCommentsLoaded(FeedCommentP feedCommentP) {
    }

    default void onFeedUpdated(FeedsB feed) {
    }

    default void onLoadingState(boolean loading) {
    }

    default void onRefreshState(boolean refreshing) {
    }
}
