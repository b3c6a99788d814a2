package com.app.jokes.protocol.model;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/** A feed with its author, images and counts; also the answer of the feed-detail call. */
public class FeedsB extends BaseProtocol {

    public String id;
    public int user_id;
    public String nickname;
    public String avatar_url;
    public String content;
    public List<String> image_urls;
    public int like_num;
    public int comment_num;
    public boolean is_like;
    public boolean is_follow;
    public boolean top;

    public int getUser_id() {
        return user_id;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
