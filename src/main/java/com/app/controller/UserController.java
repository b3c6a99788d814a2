package com.app.controller;

import com.app.model.protocol.UserDetailP;

import java.util.HashMap;
import java.util.Map;

/** The signed-in user: its detail from the server, kept for the screens. */
public class UserController {

    private static final UserController instance = new UserController();
    private UserDetailP userDetail = new UserDetailP();

    public static UserController getInstance() {
        return instance;
    }

    /** The last loaded detail of the signed-in user (empty before the first load). */
    public UserDetailP getUserDetail() {
        return userDetail;
    }

    public void loadUserDetail(final DataCallback<UserDetailP> callback) {
        HttpCaller.post("/api/user_detail", null, UserDetailP.class, result -> {
            if (result != null && result.isErrorNone()) {
                userDetail = result;
            }
            callback.dataCallback(result);
        });
    }

    /** Real-name verification; the answer is the verified user's detail, kept as the signed-in user's. */
    public void nameAuth(String realName, String idNumber, final DataCallback<UserDetailP> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("real_name", realName);
        params.put("id_number", idNumber);
        HttpCaller.post("/api/name_auth", params, UserDetailP.class, result -> {
            if (result != null && result.isErrorNone()) {
                userDetail = result;
            }
            callback.dataCallback(result);
        });
    }
}
