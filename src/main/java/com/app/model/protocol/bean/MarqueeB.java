package com.app.model.protocol.bean;

/** One ticker entry: who, what happened, which gift. */
public class MarqueeB {

    public String user;
    public String action;
    public String gift;

    public MarqueeB(String user, String action, String gift) {
        this.user = user;
        this.action = action;
        this.gift = gift;
    }
}
