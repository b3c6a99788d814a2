package com.app.model.protocol.bean;

/** A voice room in a list. */
public class RoomB {

    public int id;
    public String name;
    public int user_id;
    public int online_count;
}
