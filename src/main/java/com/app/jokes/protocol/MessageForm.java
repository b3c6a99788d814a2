package com.app.jokes.protocol;

import com.app.model.form.Form;

/** Opens a feed's screens: the feed (details) or its author (a user's feeds). */
public class MessageForm extends Form {

    private String feedId;
    private boolean top;
    private int user_id;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public boolean isTop() {
        return top;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
