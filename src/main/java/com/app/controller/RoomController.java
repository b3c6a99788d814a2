package com.app.controller;

import android.widget.Toast;

import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.LiveSimpleP;
import com.io.agoralib.RtmChatManager;

import java.util.HashMap;
import java.util.Map;

/** The voice room the user is in: entering asks the server, and the room it names becomes the current one. */
public class RoomController {

    private static final RoomController instance = new RoomController();

    public static RoomController getInstance() {
        return instance;
    }

    /** Enters the room form.room_id. */
    public void enterRoom(UserForm form) {
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", form.room_id);
        params.put("user_id", form.user_id);
        HttpCaller.post("/api/enter_room", params, LiveSimpleP.class, result -> {
            if (result != null && result.isErrorNone()) {
                onRoomEntered(result);
            } else if (result != null) {
                Toast.makeText(RuntimeData.getInstance().getContext(), result.getError_reason(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The server let the user in: the room becomes the current room, and its message channel is joined. */
    private void onRoomEntered(LiveSimpleP room) {
        FRuntimeData.getInstance().setCurrentRoomId(room.getId());
        RtmChatManager.getInstance().joinChannel(String.valueOf(room.getId()));
    }
}
