/*
 * Describes one win as the watering page lists it: the winner by masked uid rather than by name,
 * the gift's name and small image, and how many were won.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

/** A win: who won how many of which gift. */
public class DrawV3HistoriesB implements Serializable {

    public String user_masked_uid;
    public String gift_name;
    public String gift_image_small_url;
    public int total_gift_num;

    public String getUser_masked_uid() {
        return user_masked_uid;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_image_small_url() {
        return gift_image_small_url;
    }

    public int getTotal_gift_num() {
        return total_gift_num;
    }
}
