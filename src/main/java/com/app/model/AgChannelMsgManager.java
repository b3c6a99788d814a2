package com.app.model;

import java.util.ArrayList;
import java.util.List;

/** The topic messages sent and received in the room currently open. */
public class AgChannelMsgManager {

    private static final AgChannelMsgManager instance = new AgChannelMsgManager();
    private final List<String> topicMsgs = new ArrayList<>();

    public static AgChannelMsgManager getInstance() {
        return instance;
    }

    public void addTopicMsg(String seatInfo) {
        topicMsgs.add(seatInfo);
    }

    public List<String> getTopicMsgs() {
        return topicMsgs;
    }
}
