package com.app.model.protocol.bean;

/** A search keyword; one with a tag_id stands for that tag's rooms. */
public class KeywordB {

    public String name;
    public String tag_id;
}
