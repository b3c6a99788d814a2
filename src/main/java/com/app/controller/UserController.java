package com.app.controller;

import com.app.model.protocol.UserDetailP;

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
}
