/*
 * Holds a banner's image address and its link address; it is Serializable.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/** One home banner. */
public class BannerB implements Serializable {

    public String image_url;
    public String url;
}
