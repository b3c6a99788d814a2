package com.app.chatRoom.views.callback;

/** Tells the dialog's host (a chat room) the diamond balance after a watering. */
public interface EggDialogCallback {

    void updateDiamond(int diamond);
}
