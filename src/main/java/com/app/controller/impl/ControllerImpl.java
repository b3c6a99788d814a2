/*
 * A singleton holding the search, notice, settings and logout endpoints, each one HttpCaller.post.
 * Three helpers shape the parameters. params turns alternating names and values into a map. next
 * turns the previous page's answer into the page to request. set maps a 0 setting to null.
 * HttpCaller drops null values when it builds the body, so absent keywords and untouched settings
 * do not appear in the request.
 */
package com.app.controller.impl;

import com.app.controller.AppControllers;
import com.app.controller.DataCallback;
import com.app.controller.HttpCaller;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProductChannelsDetailP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.SysnotifyChatP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.HotRoomListP;

import java.util.HashMap;
import java.util.Map;

/** Server calls of the search, system notice and settings screens. */
public class ControllerImpl {

    private static final ControllerImpl instance = new ControllerImpl();

    public static ControllerImpl getInstance() {
        return instance;
    }

    /** Parameters from name, value pairs; a null value is left out. */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Arguments must alternate a String name and a value. An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String name throws ClassCastException. Null
        // values stay in the map and are left out later by HttpCaller.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The page after the cursor (the previous page's answer); the first without one. */
    private static int next(BaseListProtocol cursor) {
        // A null cursor asks for page 1; a previous answer with current_page 3 asks for page 4.
        // Callers page forward by passing back the last answer.
        return cursor == null ? 1 : cursor.current_page + 1;
    }

    /** A setting left at 0 is not part of a partial update. */
    private static Integer set(int value) {
        // Returning null removes the key from the body, so updateUserDetail can never send one of
        // these settings as 0.
        return value == 0 ? null : value;
    }

    public void getSysNotifyChat(SysnotifyChatP last, int type, DataCallback<SysnotifyChatP> callback) {
        HttpCaller.post("/api/sys_notify_chat", params("type", type, "page", next(last)), SysnotifyChatP.class, callback);
    }

    public void logout(DataCallback<GeneralResultP> callback) {
        HttpCaller.post("/api/logout", null, GeneralResultP.class, callback);
    }

    public void updateUserDetail(UserDetailP user, DataCallback<UserDetailP> callback) {
        // If hide_device_model is 1 and the other three are 0, the body holds only the sid and
        // hide_device_model=1.
        HttpCaller.post("/api/update_user_detail", params("hide_device_model", set(user.hide_device_model),
                "is_accept_greet", set(user.is_accept_greet), "is_accept_friend_voice", set(user.is_accept_friend_voice),
                "is_accept_friend_video", set(user.is_accept_friend_video)), UserDetailP.class, callback);
    }

    public void getUserDetail(DataCallback<UserDetailP> callback) {
        // Goes through UserController, so a successful answer also replaces the signed-in user's
        // detail kept there.
        AppControllers.getUserController().loadUserDetail(callback);
    }

    public void getProductChannels(DataCallback<ProductChannelsDetailP> callback) {
        HttpCaller.post("/api/product_channels", null, ProductChannelsDetailP.class, callback);
    }

    public void getSearchKeywords(DataCallback<SearchInfoP> callback) {
        HttpCaller.post("/api/search_keywords", null, SearchInfoP.class, callback);
    }

    public void getHotRooms(String type, HotRoomListP last, DataCallback<HotRoomListP> callback) {
        HttpCaller.post("/api/hot_rooms", params("type", type, "page", next(last)), HotRoomListP.class, callback);
    }

    public void searchRooms(SearchInfoP last, String keyword, String extraParam, DataCallback<SearchInfoP> callback) {
        // A null keyword or extraParam is left out of the request rather than sent empty.
        HttpCaller.post("/api/search_rooms", params("keyword", keyword, "extra_param", extraParam, "page", next(last)),
                SearchInfoP.class, callback);
    }

    public void searchUsers(String keyword, SearchInfoP last, DataCallback<SearchInfoP> callback) {
        HttpCaller.post("/api/search_users", params("keyword", keyword, "page", next(last)), SearchInfoP.class, callback);
    }

    public void getUnions(DataCallback<SearchInfoP> callback) {
        HttpCaller.post("/api/unions", null, SearchInfoP.class, callback);
    }

    public void searchRecord(String keyword, DataCallback<SearchInfoP> callback) {
        HttpCaller.post("/api/search_record", params("keyword", keyword), SearchInfoP.class, callback);
    }

    public void searchByTag(String tagId, DataCallback<SearchInfoP> callback) {
        HttpCaller.post("/api/search_by_tag", params("tag_id", tagId), SearchInfoP.class, callback);
    }

    public void performAction(String position, int type, DataCallback<GeneralResultP> callback) {
        HttpCaller.post("/api/perform_action", params("position", position, "type", type), GeneralResultP.class, callback);
    }
}
