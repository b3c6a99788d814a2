package com.app.jokes.protocol;

import com.app.jokes.protocol.model.TopicInfoB;
import com.app.model.protocol.BaseListProtocol;

import java.util.List;

/** A topic answer: the created topic (id, name), or a page of the ranked topics (feed_topics). */
public class TopicInfoP extends BaseListProtocol {

    public int id;
    public String name;
    public List<TopicInfoB> feed_topics;
}
