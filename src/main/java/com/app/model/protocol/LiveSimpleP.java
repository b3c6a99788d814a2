package com.app.model.protocol;

/** A room in brief, as the server answers entering it. */
public class LiveSimpleP extends BaseProtocol {

    public int id;
    public String name;

    public int getId() {
        return id;
    }
}
