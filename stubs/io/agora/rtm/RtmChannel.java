// Stand-in for the Agora RTM SDK's channel (io.agora.rtm): one client's handle on a channel of the in-process service in RtmClient.
package io.agora.rtm;

import java.util.List;

/** Callbacks and listener calls are posted to the main looper, as in RtmClient. */
public class RtmChannel {
    final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private String member; // user id while joined

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public void join(ResultCallback<Void> callback) {
        if (client.userId == null) {
            RtmClient.fail(callback, 102, "not logged in");
            return;
        }
        if (member != null) {
            RtmClient.fail(callback, 1, "already joined");
            return;
        }
        member = client.userId;
        List<RtmChannel> members = RtmClient.members(client.appId, channelId);
        RtmChannelMember joined = new RtmChannelMember(member, channelId);
        for (RtmChannel other : members) RtmClient.post(() -> other.listener.onMemberJoined(joined));
        // Membership changes at once, before any callback is delivered, unlike the SDK, whose join
        // completes over the network.
        members.add(this);
        RtmClient.succeed(callback);
        countChanged(members);
    }

    public void leave(ResultCallback<Void> callback) {
        if (member == null) {
            RtmClient.fail(callback, 1, "not in channel");
            return;
        }
        List<RtmChannel> members = RtmClient.members(client.appId, channelId);
        members.remove(this);
        RtmChannelMember left = new RtmChannelMember(member, channelId);
        member = null;
        for (RtmChannel other : members) RtmClient.post(() -> other.listener.onMemberLeft(left));
        RtmClient.succeed(callback);
        countChanged(members);
    }

    /** A channel released while joined is left. */
    public void release() {
        if (member != null) leave(null);
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        if (member == null) {
            RtmClient.fail(callback, 1, "not in channel");
            return;
        }
        RtmChannelMember from = new RtmChannelMember(member, channelId);
        for (RtmChannel other : RtmClient.members(client.appId, channelId)) {
            if (other != this) RtmClient.post(() -> other.listener.onMessageReceived(message, from));
        }
        RtmClient.succeed(callback);
    }

    private static void countChanged(List<RtmChannel> members) {
        int count = members.size();
        for (RtmChannel channel : members) RtmClient.post(() -> channel.listener.onMemberCountUpdated(count));
    }
}
