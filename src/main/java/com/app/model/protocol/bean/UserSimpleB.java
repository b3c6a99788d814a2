package com.app.model.protocol.bean;

/** A user in a list. */
public class UserSimpleB {

    public int id;
    public String nickname;
}
