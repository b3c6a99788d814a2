package com.app.model.protocol;

import android.support.v4.util.ArrayMap;

import com.app.model.protocol.bean.NewUserPrizeB;

/** The sign-up tags (key to name), the poster data with the new-user prize, and saving tags. */
public class UserTagsP extends BaseProtocol {

    public boolean push_poster;
    public NewUserPrizeB new_user_prize;
    public ArrayMap<String, String> tags;

    public boolean isPush_poster() {
        return push_poster;
    }

    public NewUserPrizeB getNew_user_prize() {
        return new_user_prize;
    }

    public ArrayMap<String, String> getTags() {
        return tags;
    }
}
