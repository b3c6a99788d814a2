package com.app.controller;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.model.RuntimeData;
import com.app.model.protocol.UserDetailP;
import com.example.funnyjokeprojects.R;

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

    /** The signed-in user, or null when nobody is signed in. */
    public UserDetailP getCurrentUser() {
        return userDetail.getId() > 0 ? userDetail : null;
    }

    /** The session was taken over elsewhere: clears the signed-in state and tells the user. */
    public void forceLogout(String sid, String msg) {
        RuntimeData.getInstance().setSid(null);
        userDetail = new UserDetailP();
        Context context = RuntimeData.getInstance().getContext();
        Toast.makeText(context, TextUtils.isEmpty(msg) ? context.getString(R.string.force_logout) : msg, Toast.LENGTH_LONG).show();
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
