package com.app.model.protocol.bean;

import java.io.Serializable;

/** The home poster of the platform configuration. */
public class PosterB implements Serializable {

    public String image_url;
    public String url;
}
