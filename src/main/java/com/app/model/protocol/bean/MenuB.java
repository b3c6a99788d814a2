package com.app.model.protocol.bean;

import java.io.Serializable;

/** A product menu entry of the platform configuration. */
public class MenuB implements Serializable {

    public String name;
    public String url;
}
