package com.app.kotlinModule.presenter;

import android.content.Intent;

import com.app.controller.HttpCaller;
import com.app.iview.IView;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.view.MoreTopicView;
import com.app.presenter.BasePresenter;

import java.util.Collections;

/** Pages the ranked topics for the topic collection and returns the chosen topic to its caller. */
public class TopicPresenter extends BasePresenter {

    private final MoreTopicView view;
    private TopicInfoP last;

    public TopicPresenter(MoreTopicView view) {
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
        if (last != null && last.getCurrent_page() < last.getTotal_page()) {
            load(last.getCurrent_page() + 1);
        } else {
            view.requestDataFinish();
        }
    }

    private void load(int page) {
        HttpCaller.post("/api/feed_topics", Collections.singletonMap("page", page), TopicInfoP.class, result -> {
            if (!checkCallbackData(result, true)) {
                return;
            }
            if (result.isErrorNone()) {
                last = result;
                view.showTopics(result);
                view.requestDataFinish();
            } else {
                view.requestDataFail(result.getError_reason());
            }
        });
    }

    public void openTopic(Intent intent) {
        view.finishWithResult(intent);
    }
}
