/*
 * Keeps one shared instance whose listener list receives each peer message; callers register or
 * unregister listeners, and the receiving side calls onPeerMessage to fan the message out.
 */
package com.io.agoralib;

import java.util.ArrayList;
import java.util.List;

/** Forwards peer-to-peer messages from RtmChatManager to the app's listeners. */
public class PeerMessageManager {

    public interface Listener {
        void onPeerMessage(String peerId, String text);
    }

    private static final PeerMessageManager instance = new PeerMessageManager();
    private final List<Listener> listeners = new ArrayList<>();

    public static PeerMessageManager getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        // Removes only the first matching entry, so a listener added twice must be removed twice.
        listeners.remove(listener);
    }

    public void onPeerMessage(String peerId, String text) {
        // Listeners are called in the order they were added, and a listener added twice is called
        // twice.
        for (Listener listener : listeners) listener.onPeerMessage(peerId, text);
    }
}
