package com.app.jokes.protocol;

import com.app.model.protocol.BaseProtocol;

/** The privacy service: its text and price, whether it is open (1) and the two shields (1 on, 2 off). */
public class PrivacyPageP extends BaseProtocol {

    public String content;
    public int privacy_config_status;
    public int follow_user_shield_status;
    public int follow_feed_topic_shield_status;
    public int amount;

    public String getContent() {
        return content;
    }

    public int getPrivacy_config_status() {
        return privacy_config_status;
    }

    public int getFollow_user_shield_status() {
        return follow_user_shield_status;
    }

    public int getFollow_feed_topic_shield_status() {
        return follow_feed_topic_shield_status;
    }

    public int getAmount() {
        return amount;
    }
}
