package com.app.model.protocol.bean;

import java.io.Serializable;

/** A prize of the pool. */
public class PrizeB implements Serializable {

    public String name;
    public String image_url;
}
