package com.app.jokes.protocol;

import com.app.jokes.protocol.model.TopicInfoB;
import com.app.model.protocol.BaseListProtocol;

import java.util.List;

/** A page of the topics the user follows; the last page also brings recommended topics. */
public class FollowListP extends BaseListProtocol {

    public List<TopicInfoB> feed_topics;
    public List<TopicInfoB> recommend_feed_topics;

    public List<TopicInfoB> getFeed_topics() {
        return feed_topics;
    }

    public List<TopicInfoB> getRecommend_feed_topics() {
        return recommend_feed_topics;
    }
}
