/*
 * Process-wide fan-out. Each on method calls the same method on every registered listener, in
 * registration order, on the caller's thread.
 */
package com.io.agoralib;

import java.util.ArrayList;
import java.util.List;

/** Forwards the room channel's events from RtmChatManager to the app's listeners. */
public class ChannelMessageManager {

    public interface Listener {
        void onChannelMessage(String channelId, String userId, String text);

        /**
         * Member events carry int user ids, while channel messages carry string user ids.
         */
        void onMemberJoined(int userId);

        void onMemberLeft(int userId);

        void onChannelJoined(String channelId);
    }

    private static final ChannelMessageManager instance = new ChannelMessageManager();
    /**
     * A plain list: adding a listener twice delivers each event to it twice, and removeListener
     * drops only the first occurrence.
     */
    private final List<Listener> listeners = new ArrayList<>();

    public static ChannelMessageManager getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onChannelMessage(String channelId, String userId, String text) {
        for (Listener listener : listeners) listener.onChannelMessage(channelId, userId, text);
    }

    public void onMemberJoined(int userId) {
        for (Listener listener : listeners) listener.onMemberJoined(userId);
    }

    public void onMemberLeft(int userId) {
        for (Listener listener : listeners) listener.onMemberLeft(userId);
    }

    public void onChannelJoined(String channelId) {
        for (Listener listener : listeners) listener.onChannelJoined(channelId);
    }
}
