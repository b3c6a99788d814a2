package com.app.jokes.protocol.model;

/** A feed notice: who did what to the user's feed, and when. */
public class FeedsMessageB {

    public int id;
    public String nickname;
    public String avatar_url;
    public String content;
    public String created_at;
}
