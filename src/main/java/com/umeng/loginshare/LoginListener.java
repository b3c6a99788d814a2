package com.umeng.loginshare;

import com.app.model.protocol.bean.ThirdAuthB;

/** Receives the third-party sign-in result of ThirdManager.LoginInfo. */
public interface LoginListener {
    void successLogin(ThirdAuthB msg);
}
