package com.app.model.protocol.bean;

import java.io.Serializable;

/** The prize a new user gets. */
public class NewUserPrizeB implements Serializable {

    public String name;
    public String image_url;
}
