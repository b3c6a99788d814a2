/*
 * Carries the credentials of one third-party sign-in; the setters fill it field by field, and it
 * is Serializable so it can be handed between screens.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/** A third-party sign-in: platform name, token, openid and (QQ) app id. */
public class ThirdAuthB implements Serializable {

    public String third_name;
    public String access_token;
    public String openid;
    public String appid;

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
