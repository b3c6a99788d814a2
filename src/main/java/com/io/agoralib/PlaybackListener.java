package com.io.agoralib;

import com.app.model.protocol.bean.Music;

/** Hears MusicPlayer on the main looper: a track started, play, pause, stop and the position every 300 ms. */
public interface PlaybackListener {
    void onPosition(int position);

    void onMusicStarted(Music music);

    void onPlay();

    void onStop();

    void onPause();
}
