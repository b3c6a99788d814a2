package com.app.jokes.view;

import android.content.Intent;

import com.app.iview.IView;
import com.app.jokes.protocol.TopicInfoP;

/** The topic collection screen: shows pages of topics and returns the chosen one. */
public interface MoreTopicView extends IView {

    void finishWithResult(Intent intent);

    void showTopics(TopicInfoP topicInfoP);
}
