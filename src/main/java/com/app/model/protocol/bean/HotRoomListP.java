package com.app.model.protocol.bean;

import com.app.model.protocol.BaseListProtocol;

import java.util.List;

/** A page of hot (recommended) rooms. */
public class HotRoomListP extends BaseListProtocol {

    public List<RoomB> rooms;

    public List<RoomB> getRooms() {
        return rooms;
    }
}
