package com.app.model.protocol.bean;

/** A union (family) with its page. */
public class UnionB {

    public int id;
    public String name;
    public String url;

    public String getUrl() {
        return url;
    }
}
