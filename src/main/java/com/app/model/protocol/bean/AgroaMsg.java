package com.app.model.protocol.bean;

/** The JSON envelope of a room channel message: its action, the room and the sender's seat. */
public class AgroaMsg {

    public enum ActionType {
        SENDTOPICMSG;

        public String getVelue() {
            return name();
        }
    }

    public String action;
    public int room_id;
    public String seatInfo;
}
