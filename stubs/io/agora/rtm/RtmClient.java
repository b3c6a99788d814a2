// Stand-in for the Agora RTM SDK's client (io.agora.rtm): an in-process messaging service; clients of one app id in this process reach each other's peers and channels.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The service lives in this class's static state and belongs to one Application: a client created
 * under another Application (as each Robolectric test has) starts an empty service. Every callback
 * and listener call is posted to the main looper in call order, so a test idles the main looper to
 * receive them; call the client from the main thread. No token service runs: any token is taken, as
 * for an app id without certificate. A user id logged in on a second client aborts the first one
 * (CONNECTION_STATE_ABORTED). Error codes: 3 bad argument or unreachable peer, 8 already logged in,
 * 102 not logged in, 1 any other failure (the description says which).
 */
public class RtmClient {
    private static final int REASON_LOGIN_SUCCESS = 2, REASON_LOGOUT = 6, REASON_REMOTE_LOGIN = 8;
    private static Context service;
    private static final Map<String, RtmClient> online = new HashMap<>();
    private static final Map<String, List<RtmChannel>> channels = new HashMap<>();

    final String appId;
    private final RtmClientListener listener;
    String userId; // while logged in

    private RtmClient(String appId, RtmClientListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        if (TextUtils.isEmpty(appId)) throw new IllegalArgumentException("invalid app id");
        Context app = context.getApplicationContext();
        if (app != service) {
            service = app;
            online.clear();
            channels.clear();
        }
        return new RtmClient(appId, listener);
    }

    public void login(String userId, String token, ResultCallback<Void> callback) {
        if (TextUtils.isEmpty(userId)) {
            fail(callback, 3, "invalid user id");
            return;
        }
        if (this.userId != null) {
            fail(callback, 8, "already logged in");
            return;
        }
        RtmClient earlier = online.put(appId + "/" + userId, this);
        if (earlier != null) earlier.drop(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED, REASON_REMOTE_LOGIN);
        this.userId = userId;
        post(() -> listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED, REASON_LOGIN_SUCCESS));
        succeed(callback);
    }

    public void logout(ResultCallback<Void> callback) {
        if (userId == null) {
            fail(callback, 102, "not logged in");
            return;
        }
        online.remove(appId + "/" + userId);
        drop(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED, REASON_LOGOUT);
        succeed(callback);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        return TextUtils.isEmpty(channelId) ? null : new RtmChannel(this, channelId, listener);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, Object options, ResultCallback<Void> callback) {
        if (userId == null) {
            fail(callback, 102, "not logged in");
            return;
        }
        RtmClient peer = online.get(appId + "/" + peerId);
        if (peer == null) {
            fail(callback, 3, "peer unreachable");
            return;
        }
        String from = userId;
        post(() -> peer.listener.onMessageReceived(message, from));
        succeed(callback);
    }

    /** Leaves every channel this client is in, then reports the new connection state. */
    private void drop(int state, int reason) {
        for (List<RtmChannel> members : channels.values()) {
            for (RtmChannel channel : new ArrayList<>(members)) {
                if (channel.client == this) channel.leave(null);
            }
        }
        userId = null;
        post(() -> listener.onConnectionStateChanged(state, reason));
    }

    static List<RtmChannel> members(String appId, String channelId) {
        return channels.computeIfAbsent(appId + "/" + channelId, k -> new ArrayList<>());
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void succeed(ResultCallback<Void> callback) {
        if (callback != null) post(() -> callback.onSuccess(null));
    }

    static void fail(ResultCallback<Void> callback, int code, String description) {
        if (callback != null) post(() -> callback.onFailure(new ErrorInfo(code, description)));
    }
}
