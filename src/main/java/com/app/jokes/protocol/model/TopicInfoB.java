package com.app.jokes.protocol.model;

import java.io.Serializable;

/** A topic: its name, icon and counts of posts and views; show_title marks the first recommended one. */
public class TopicInfoB implements Serializable {

    public int id;
    public String name;
    public String image_url;
    public int feed_num;
    public int browse_num;
    public boolean show_title;
}
