/*
 * Loads the user's feed notices page by page, keeping every notice loaded so far in one list, and
 * clears them on the server. The first load replaces that list, and each later page adds to it.
 * The last answer is kept as the cursor for the next page. Every load, successful or not, ends
 * with onRequestFinished so the pull indicator stops.
 */
package com.app.jokes.presenter;

import com.app.controller.HttpCaller;
import com.app.iview.IView;
import com.app.jokes.iview.FeedsMessageView;
import com.app.jokes.protocol.FeedsMessageP;
import com.app.jokes.protocol.model.FeedsMessageB;
import com.app.model.protocol.GeneralResultP;
import com.app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages the user's feed notices and clears them. The view gets all notices loaded so far: page 1
 * starts them over, later pages add to them.
 */
public class FeedsMessagePresenter extends BasePresenter {

    private final FeedsMessageView view;
    private final List<FeedsMessageB> messages = new ArrayList<>();
    /**
     * The latest successful page, whose current and total page numbers decide whether loadNextPage
     * asks for more; null until the first page arrives.
     */
    private FeedsMessageP last;

    public FeedsMessagePresenter(FeedsMessageView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void loadFirstPage() {
        load(1);
    }

    /** Asks for the next page only while there is one; otherwise just ends the pull. */
    public void loadNextPage() {
        // Example: current 2 of total 3 asks for page 3; at 3 of 3, or before any page, it only
        // ends the pull.
        if (last != null && last.getCurrent_page() < last.getTotal_page()) {
            load(last.getCurrent_page() + 1);
        } else {
            view.onRequestFinished();
        }
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    private void load(int page) {
        HttpCaller.post("/api/feed_messages", Collections.singletonMap("page", page), FeedsMessageP.class, result -> {
            if (checkCallbackData(result, false)) {
                if (result.isErrorNone()) {
                    // Page 1 starts the list over, so a refresh after paging shows no stale
                    // notices.
                    if (page == 1) {
                        messages.clear();
                    }
                    messages.addAll(result.feed_messages);
                    last = result;
                    // The view gets a copy of all notices so far, not just this page. For example,
                    // 20 then 5 gives 25, and later additions to messages do not change the list
                    // the view holds.
                    result.feed_messages = new ArrayList<>(messages);
                    view.onMessagesLoaded(result);
                } else {
                    view.requestDataFail(result.getError_reason());
                }
            }
            // Runs after success, an error answer or a rejected answer alike.
            view.onRequestFinished();
        });
    }

    public void clearMessages() {
        // Only the server is cleared here; the local list stays as it is until a page-1 load
        // replaces it.
        HttpCaller.post("/api/feed_messages/clear", null, GeneralResultP.class, result -> {
            if (checkCallbackData(result, true)) {
                if (result.isErrorNone()) {
                    view.onMessagesCleared();
                } else {
                    view.requestDataFail(result.getError_reason());
                }
            }
        });
    }
}
