/*
 * Callback contract for receiving error text, integer state and track-index changes, per-speaker
 * volume lists from the RTC engine, channel messages and user events.
 */
package com.io.agoralib;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;

public interface AgoraEventListener {
    void onError(String errorMsg);
    void onStateChanged(int state);
    void onTrackChanged(int currentIndex);
    void onAudioVolume(List<IRtcEngineEventHandler.AudioVolumeInfo> speakers);
    void onMessage(String channelId, String userId, String message);
    void onUserEvent(String userId, int type);
}
