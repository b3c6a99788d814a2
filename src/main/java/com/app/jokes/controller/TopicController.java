package com.app.jokes.controller;

import com.app.controller.AppControllers;
import com.app.controller.DataCallback;
import com.app.controller.HttpCaller;
import com.app.jokes.protocol.FollowListP;
import com.app.jokes.protocol.PrivacyPageP;
import com.app.jokes.protocol.SimpleResultP;
import com.app.jokes.protocol.TopicInfoP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;

import java.util.Collections;
import java.util.HashMap;

/** Server calls of topics (create, the followed list) and of the paid privacy service. */
public class TopicController {

    private static final TopicController instance = new TopicController();

    public static TopicController getInstance() {
        return instance;
    }

    public void createTopic(String name, DataCallback<TopicInfoP> callback) {
        HttpCaller.post("/api/feed_topics/create", Collections.singletonMap("name", name), TopicInfoP.class, callback);
    }

    /** Page `page` when there is no previous answer, else the page after the previous one. */
    public void getFollowList(FollowListP previous, int page, DataCallback<FollowListP> callback) {
        int next = previous == null ? page : previous.getCurrent_page() + 1;
        HttpCaller.post("/api/feed_topics/follows", Collections.singletonMap("page", next), FollowListP.class, callback);
    }

    public UserDetailP getUserDetail() {
        return AppControllers.getUserController().getUserDetail();
    }

    public void loadPrivacy(DataCallback<PrivacyPageP> callback) {
        HttpCaller.post("/api/privacy_config", null, PrivacyPageP.class, callback);
    }

    /** Sends the given shield settings; the screen already shows them, so the answer is not read. */
    public void updateShield(HashMap<String, Integer> params) {
        HttpCaller.post("/api/privacy_config/update", params, GeneralResultP.class, result -> { });
    }

    public void openPrivacyService(DataCallback<SimpleResultP> callback) {
        HttpCaller.post("/api/privacy_config/open", null, SimpleResultP.class, callback);
    }
}
