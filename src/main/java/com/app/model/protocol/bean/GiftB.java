/*
 * Describes a gift by its name, its int price and a full-size and a small image, all read through
 * getters; being Serializable, it can go into a Bundle.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/** A gift: buying one gives a kettle. */
public class GiftB implements Serializable {

    public String name;
    public int gift_price;
    public String image_url;
    public String image_small_url;

    public String getName() {
        return name;
    }

    public int getGift_price() {
        return gift_price;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_small_url() {
        return image_small_url;
    }
}
