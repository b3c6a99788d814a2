/*
 * Process-wide holder of the voice engine. The engine is created on first use from the runtime
 * context and the app id resource, with an empty event handler, and later calls return the same
 * engine.
 */
package com.io.agoralib;

import android.content.Context;

import com.app.model.RuntimeData;
import com.example.funnyjokeprojects.R;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/** Owns the voice engine (created on first use) and records the channel in use. */
public class AgoraHelper {

    private static final AgoraHelper instance = new AgoraHelper();
    private RtcEngine rtcEngine;
    /**
     * Only set and read here; it stays null until setCurrentChannel is called.
     */
    private String currentChannel;

    public static AgoraHelper getInstance() {
        return instance;
    }

    public RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            Context context = RuntimeData.getInstance().getContext();
            rtcEngine = RtcEngine.create(context, context.getString(R.string.agora_app_id), new IRtcEngineEventHandler() {
            });
        }
        return rtcEngine;
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(String channelId) {
        currentChannel = channelId;
    }
}
