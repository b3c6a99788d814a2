package com.app.jokes.protocol;

import com.app.jokes.protocol.model.TopicInfoB;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.UserDetailP;

import java.util.List;

/** A page of the user's follows: topics or users, as asked. */
public class FollowJokesDetailsP extends BaseListProtocol {

    public List<TopicInfoB> feed_topics;
    public List<UserDetailP> users;

    public List<TopicInfoB> getFeed_topics() {
        return feed_topics;
    }

    public List<UserDetailP> getUsers() {
        return users;
    }
}
