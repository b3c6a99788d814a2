/*
 * Loads the user's follows page by page, for topics when type is 0 and for users otherwise,
 * filtered by keyword. Type and keyword are read when each request is built, so set them before
 * refreshData. The last successful answer is the cursor for loadMore.
 */
package com.app.jokes.presenter;

import com.app.controller.HttpCaller;
import com.app.iview.IView;
import com.app.jokes.protocol.FollowJokesDetailsP;
import com.app.jokes.view.ManyFollowView;
import com.app.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/** Pages the user's followed topics (type 0) or followed users (any other type), matching the keyword. */
public class ManyFollowPresenter extends BasePresenter {

    private final ManyFollowView view;
    private int type;
    private String keyword;
    private FollowJokesDetailsP last;

    public ManyFollowPresenter(ManyFollowView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void refreshData() {
        load(1);
    }

    /** Asks for the next page only while there is one; otherwise just ends the pull. */
    public void loadMore() {
        if (last != null && last.getCurrent_page() < last.getTotal_page()) {
            load(last.getCurrent_page() + 1);
        } else {
            view.requestDataFinish();
        }
    }

    private void load(int page) {
        Map<String, Object> params = new HashMap<>();
        // Example: type 0 sends "topic"; 1 or any other value sends "user".
        params.put("type", type == 0 ? "topic" : "user");
        params.put("keyword", keyword);
        params.put("page", page);
        HttpCaller.post("/api/follows", params, FollowJokesDetailsP.class, result -> {
            // When checkCallbackData rejects the answer, nothing more runs here.
            if (!checkCallbackData(result, true)) {
                return;
            }
            if (result.isErrorNone()) {
                last = result;
                view.showFollowDetails(result);
                // The pull ends only on success; an error answer gets requestDataFail instead.
                view.requestDataFinish();
            } else {
                view.requestDataFail(result.getError_reason());
            }
        });
    }
}
