package com.app.jokes.protocol;

import com.app.jokes.protocol.model.FeedCommentB;
import com.app.model.protocol.BaseListProtocol;

import java.util.List;

/** A page of a feed's comments, newest first. */
public class FeedCommentP extends BaseListProtocol {

    public List<FeedCommentB> feed_comments;

    public List<FeedCommentB> getFeed_comments() {
        return feed_comments;
    }
}
