/*
 * A singleton in which each method is one HttpCaller.post. Its callback receives the parsed answer
 * on the main thread, or null on failure. Calls that pass null params send only the sid.
 */
package com.app.controller;

import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.DrawV3HisoriesP;
import com.app.model.protocol.HomePingP;
import com.app.model.protocol.UserTagsP;
import com.app.model.protocol.bean.BannerP;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Server calls of the start-up, draw and tag features. */
public class DrawController {

    private static final DrawController instance = new DrawController();

    public static DrawController getInstance() {
        return instance;
    }

    public void getCommons(DataCallback<CommomsResultP> callback) {
        HttpCaller.post("/api/commons", null, CommomsResultP.class, callback);
    }

    public void getBanners(DataCallback<BannerP> callback) {
        HttpCaller.post("/api/banners", null, BannerP.class, callback);
    }

    public void ping(DataCallback<HomePingP> callback) {
        HttpCaller.post("/api/ping", null, HomePingP.class, callback);
    }

    public void getDrawInfo(DataCallback<DrawV3HisoriesP> callback) {
        HttpCaller.post("/api/draw_info", null, DrawV3HisoriesP.class, callback);
    }

    /**
     * times is the only parameter. Both water and buyKettle answer with DrawV3HisoriesP, the same
     * type that getDrawInfo returns.
     */
    public void water(int times, DataCallback<DrawV3HisoriesP> callback) {
        HttpCaller.post("/api/water", Collections.singletonMap("times", times), DrawV3HisoriesP.class, callback);
    }

    public void buyKettle(int num, DataCallback<DrawV3HisoriesP> callback) {
        HttpCaller.post("/api/buy_kettle", Collections.singletonMap("num", num), DrawV3HisoriesP.class, callback);
    }

    public void getPosterData(DataCallback<UserTagsP> callback) {
        HttpCaller.post("/api/poster_data", null, UserTagsP.class, callback);
    }

    public void getUserTags(DataCallback<UserTagsP> callback) {
        HttpCaller.post("/api/user_tags", null, UserTagsP.class, callback);
    }

    /** Saves the user's tags (their keys) for the action, e.g. "register". */
    public void saveUserTags(String action, List<String> tagKeys, DataCallback<UserTagsP> callback) {
        // The keys are sent as one comma-joined value: ["a", "b"] becomes "a,b", and an empty list
        // becomes an empty value, which HttpCaller still sends because it is not null. A null list
        // throws here, before any request is made.
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("tag_keys", String.join(",", tagKeys));
        HttpCaller.post("/api/save_user_tags", params, UserTagsP.class, callback);
    }
}
