/*
 * Callback contract reporting playback progress against a maximum, and errors carrying progress,
 * state and maximum values.
 */
package com.io.agoralib;

public  interface PlayProgressListener {
    void onPlayProgress(int currentProgress,int max);
    void onPlayError(int progress, int state, int i1,int max);
}
