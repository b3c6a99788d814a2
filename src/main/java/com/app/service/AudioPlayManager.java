package com.app.service;

import android.media.MediaPlayer;

/** The app's one audio player (voice feeds); screens stop it when they close. */
public class AudioPlayManager {

    private static final AudioPlayManager instance = new AudioPlayManager();
    private MediaPlayer player;

    public static AudioPlayManager instance() {
        return instance;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPaused() {
        return player != null && !player.isPlaying();
    }

    public void stop() {
        player.release();
        player = null;
    }
}
