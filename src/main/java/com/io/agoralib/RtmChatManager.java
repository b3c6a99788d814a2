/*
 * Singleton wrapper over the Agora RTM client for peer and channel text messaging. init() creates
 * the client with a connection listener. login() signs in and records the outcome in loggedIn,
 * which joinChannel requires before it creates and joins a channel; leaveChannel releases that
 * channel. Incoming peer messages go to PeerMessageManager. Channel messages and member joins and
 * leaves go to ChannelMessageManager, and topic messages for the current room are also recorded in
 * AgChannelMsgManager. sendChannelMessage sends only on the channel already joined; for any other
 * channel it rejoins and drops the text.
 */
package com.io.agoralib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.activity.CoreActivity;
import com.app.controller.AppControllers;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.util.LogUtil;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.util.List;
import java.util.Map;

public class RtmChatManager {
    private RtmClient rtmClient;
    private RtmChannel rtmChannel;
    private Context context;
    private static RtmChatManager instance = null;
    private String appId;
    private static final String TAG = "RtmChatManager";
    /**
     * Set only by a successful join callback and cleared by leaveChannel. A message sent before a
     * join completes therefore triggers yet another rejoin.
     */
    private String currentChannel;
    /**
     * Set true only by a login success or setLoggedIn. Cleared by a failed login and by an aborted
     * or disconnected connection.
     */
    private boolean loggedIn;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
            }
        }
    };

    public static RtmChatManager getInstance() {
        if (instance == null) {
            instance = new RtmChatManager();
        }
        return instance;
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Creation failures are only logged and leave rtmClient null. Login then reports failure, and
     * channel joins and peer sends are skipped.
     */
    public void init(Context context, String appId) {
        try {
            this.appId = appId;
            rtmClient = RtmClient.createInstance(context, this.appId, new RtmClientListener() {


                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    LogUtil.e(TAG, "onConnectionStateChanged==" + state);
                    // An aborted connection forces an app logout through the user controller.
                    // CONNECTED does not set loggedIn back to true.
                    switch (state) {
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED:
                            //被挤账户
                            LogUtil.e(TAG, "被挤账户");
                            AppControllers.getUserController().forceLogout(RuntimeData.getInstance().getSid(), "");
                            loggedIn = false;
                            break;
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED:
                            break;
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED:
                            loggedIn = false;
                            break;
                    }
                }

                @Override
                public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
                    // Only the text and the sender's peer id are forwarded.
                    PeerMessageManager.getInstance().onPeerMessage(peerId, rtmMessage.getText());
                }

                @Override
                public void onTokenExpired() {

                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Default callback that only records the outcome in loggedIn, logging the error code on
     * failure.
     */
    public void login(String userId, String token) {
        login(userId, token, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                loggedIn = true;
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (errorInfo != null) {
                    LogUtil.e(TAG, errorInfo.getErrorDescription()+ "code==" +errorInfo.getErrorCode());
                }
                loggedIn = false;
            }
        });
    }

    /**
     * Without a client the callback gets onFailure(null), so callbacks must accept a null
     * ErrorInfo, as the default one does.
     */
    public void login(String userId, String token, ResultCallback<Void> callback) {
        if (rtmClient == null) {
            callback.onFailure(null);
            LogUtil.e(TAG, "rtmClient==null");
        } else
            rtmClient.login(userId, token, callback);
    }


    /**
     * AgoraHelper learns the channel even when the join is skipped for lack of a client or login.
     * A new RtmChannel replaces the field without leaving the old one; sendChannelMessage calls
     * leaveChannel first.
     */
    public void joinChannel(String channelId) {
        AgoraHelper.getInstance().setCurrentChannel(channelId);
        if (rtmClient == null || !loggedIn) return;
        rtmChannel = rtmClient.createChannel(channelId, new RtmChannelListener() {
            @Override
            public void onMemberCountUpdated(int memberCount) {

            }

            @Override
            public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {

            }

            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
                // Every channel message reaches ChannelMessageManager before any parsing is
                // attempted.
                ChannelMessageManager.getInstance().onChannelMessage(fromMember.getChannelId(), fromMember.getUserId(), message.getText());

                try{
                    // Topic messages for the room the app is in are stored as well. Text that is
                    // not AgroaMsg JSON, or that has no action, throws a RuntimeException here
                    // that is swallowed, so the logging below still runs.
                    AgroaMsg msg = JSON.parseObject(message.getText(), AgroaMsg.class);
                    if(msg.action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())&& FRuntimeData.getInstance().getCurrentRoomId()==msg.room_id){
                        AgChannelMsgManager.getInstance().addTopicMsg(msg.seatInfo);
                    }
                }catch (RuntimeException e){

                }

                LogUtil.e(TAG, "onMessageReceived:"+"channel==" + fromMember.getChannelId() + ";userId==" + fromMember.getUserId());
                LogUtil.e(TAG, "onMessageReceived:"+"rtmMessage==" + message.getText());
            }

            @Override
            public void onMemberJoined(RtmChannelMember rtmChannelMember) {
                // User ids are parsed as integers. Empty or non-numeric ids skip the manager
                // callback but are still logged.
                if (!TextUtils.isEmpty(rtmChannelMember.getUserId())) {
                    try {
                        ChannelMessageManager.getInstance().onMemberJoined(Integer.parseInt(rtmChannelMember.getUserId()));
                    } catch (Exception ignored) {

                    }
                }
                LogUtil.e(TAG, "onMemberJoined:"+"channel==" + rtmChannelMember.getChannelId() + ";userId==" + rtmChannelMember.getUserId());
            }

            @Override
            public void onMemberLeft(RtmChannelMember rtmChannelMember) {
                if (!TextUtils.isEmpty(rtmChannelMember.getUserId())) {
                    try {
                        ChannelMessageManager.getInstance().onMemberLeft(Integer.parseInt(rtmChannelMember.getUserId()));
                    } catch (Exception ignored) {

                    }
                }
                LogUtil.e(TAG, "onMemberLeft:"+"channel==" + rtmChannelMember.getChannelId() + ";userId==" + rtmChannelMember.getUserId());
            }
        });
        if (rtmChannel != null) {
            rtmChannel.join(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // currentChannel is assigned only here, so it reflects joins that succeeded.
                    ChannelMessageManager.getInstance().onChannelJoined(channelId);
                    LogUtil.e(TAG, "加入频道成功");
                    currentChannel = channelId;
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    LogUtil.e(TAG, "加入频道失败errorInfo code==" + errorInfo.getErrorCode());
                }
            });
        } else {
            LogUtil.e(TAG, "加入频道失败");
        }
    }

    /**
     * Leaves without waiting for a result and releases at once. Does nothing when no channel
     * object is held.
     */
    public void leaveChannel() {
        if (rtmChannel != null) {
            rtmChannel.leave(null);
            rtmChannel.release();
            rtmChannel = null;
            currentChannel = null;
        }
    }

    /**
     * Fire and forget: both outcomes are ignored, and nothing is sent without a client.
     */
    public void sendPeerMessage(String peerId, String text) {
        if (rtmClient != null) {
            final RtmMessage message = rtmClient.createMessage(text);
            rtmClient.sendMessageToPeer(peerId, message, null, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {

                }
            });
        }
    }

    public void sendChannelMessage(final String channelId, final String text) {
        // Any mismatch, including a null currentChannel while a join is pending, drops this text
        // and starts a rejoin. A "reconnecting" toast appears when the current activity is live.
        if (!channelId.equals(currentChannel)) {
            leaveChannel();
            joinChannel(channelId);
            CoreActivity activity = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.showToast("频道重连中");
            }
        } else {
            // On success the text is echoed into ChannelMessageManager as coming from the local
            // user. It is also handled as a topic message, the same way a received one is.
            if (rtmChannel != null) {
                final RtmMessage message = rtmClient.createMessage(text);
                rtmChannel.sendMessage(message, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LogUtil.e(TAG, "sendMessage:"+message.getText());

                        ChannelMessageManager.getInstance().onChannelMessage(channelId, getLocalUserId(), text);
                        try{
                            AgroaMsg msg = JSON.parseObject(text, AgroaMsg.class);
                            if(msg.action.equals(AgroaMsg.ActionType.SENDTOPICMSG.getVelue())&& FRuntimeData.getInstance().getCurrentRoomId()==msg.room_id){
                                AgChannelMsgManager.getInstance().addTopicMsg(msg.seatInfo);//房间内发送消息后记录
                            }
                        }catch (RuntimeException e){

                        }
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        LogUtil.e(TAG, "sendMessage:errorInfo" + errorInfo.getErrorDescription());
                    }
                });
            }
        }
    }

    /**
     * Leaves the channel, then logs out with no callback. loggedIn is left to the connection
     * listener or setLoggedIn.
     */
    public void logout() {
        leaveChannel();
        if (rtmClient != null) rtmClient.logout(null);
    }


    /**
     * Returns an empty string when no user is signed in.
     */
    private String getLocalUserId() {
        if (AppControllers.getUserManager().getCurrentUser() != null) return AppControllers.getUserManager().getCurrentUser().getId() + "";
        else
            return "";
    }
}
