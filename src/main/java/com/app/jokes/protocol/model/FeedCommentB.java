package com.app.jokes.protocol.model;

import com.app.model.protocol.BaseProtocol;

/** A comment of a feed (reply_nickname names the author of the comment it answers); also the answer of sending one. */
public class FeedCommentB extends BaseProtocol {

    public String id;
    public String feed_id;
    public String nickname;
    public String content;
    public String reply_nickname;
    /** False for the row that stands for "no comments yet". */
    public boolean has = true;

    public void setHas(boolean has) {
        this.has = has;
    }
}
