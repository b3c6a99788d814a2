/*
 * Tests RtmChatManager against the messaging server that ServerTest provides. The app's manager
 * acts as user 1 once signIn has launched HomeInitActivity; RtmClient instances made by client()
 * and join() act as other users. ChannelMessageManager and PeerMessageManager callbacks are added
 * to heard, and the extra clients' callbacks to other, each as a short string so whole sequences
 * can be compared. setUp resets the manager singleton and registers the listeners; tearDown
 * removes them. The tests cover room messaging, topic extraction, forced sign-out, rejoining
 * before a send, and text that is not a topic message.
 */
package com.io.agoralib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static testsupport.Main.launcherIntent;
import static testsupport.Main.waitFor;

import com.app.activity.CoreActivity;
import com.app.controller.AppControllers;
import com.app.form.UserForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.RuntimeData;
import com.app.yuewangame.HomeInitActivity;
import com.example.funnyjokeprojects.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import testsupport.ServerTest;

/** The app's RtmChatManager as user 1; a raw client of the messaging stand-in is the other member, user 2. */
@RunWith(RobolectricTestRunner.class)
public class RtmChatManagerTest extends ServerTest {

    /**
     * A topic message for room 102. The %s fills seatInfo, so "seat 1" or "seat 2" can be looked
     * for in the topic list.
     */
    static final String TOPIC = "{\"action\":\"SENDTOPICMSG\",\"room_id\":102,\"seatInfo\":\"seat %s\"}";
    private final List<String> heard = new ArrayList<>(); // by the app (user 1)
    private final List<String> other = new ArrayList<>(); // by user 2
    private RtmChatManager manager;
    private final ChannelMessageManager.Listener channelListener = new ChannelMessageManager.Listener() {
        public void onChannelMessage(String channelId, String userId, String text) { heard.add(channelId + " " + userId + ": " + text); }
        public void onMemberJoined(int userId) { heard.add("joined " + userId); }
        public void onMemberLeft(int userId) { heard.add("left " + userId); }
        public void onChannelJoined(String channelId) { heard.add("in " + channelId); }
    };
    private final PeerMessageManager.Listener peerListener = (peerId, text) -> heard.add(peerId + " to me: " + text);

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = RtmChatManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null); // a fresh singleton for this test's Application
        manager = RtmChatManager.getInstance();
        ChannelMessageManager.getInstance().addListener(channelListener);
        PeerMessageManager.getInstance().addListener(peerListener);
        // The topic list lives in a singleton, so it is emptied before each test.
        AgChannelMsgManager.getInstance().getTopicMsgs().clear();
    }

    @After
    public void tearDown() {
        // The message managers are not reset by setUp, so leaving the listeners attached would
        // pile them up across tests.
        ChannelMessageManager.getInstance().removeListener(channelListener);
        PeerMessageManager.getInstance().removeListener(peerListener);
    }

    /** The launcher signs the app's user 1 in: its detail from the stand-in server, then the messaging login. */
    private void signIn() {
        // The launcher activity starts the sign-in; waitFor polls until the manager reports a
        // messaging login.
        Robolectric.buildActivity(HomeInitActivity.class, launcherIntent()).setup();
        waitFor(manager::isLoggedIn);
    }

    /** Another client of the messaging service, logged in. */
    private RtmClient client(String userId) {
        // The extra client uses the app's own app id from resources. Peer messages it receives are
        // recorded as "<peer> to 2: <text>".
        RtmClient client = RtmClient.createInstance(RuntimeData.getInstance().getContext(), RuntimeData.getInstance().getContext().getString(R.string.agora_app_id), new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) { }
            public void onMessageReceived(RtmMessage message, String peerId) { other.add(peerId + " to 2: " + message.getText()); }
            public void onTokenExpired() { }
            public void onPeersOnlineStatusChanged(Map<String, Integer> map) { }
        });
        // Login uses an empty token and no callback, so the method returns without waiting for the
        // result.
        client.login(userId, "", null);
        return client;
    }

    /** User 2 in the channel. */
    private RtmChannel join(RtmClient client, String channelId) {
        RtmChannel channel = client.createChannel(channelId, new RtmChannelListener() {
            public void onMemberCountUpdated(int count) { }
            public void onAttributesUpdated(List<RtmChannelAttribute> list) { }
            public void onMessageReceived(RtmMessage message, RtmChannelMember from) { other.add(from.getUserId() + " in " + from.getChannelId() + ": " + message.getText()); }
            public void onMemberJoined(RtmChannelMember member) { other.add("joined " + member.getUserId()); }
            public void onMemberLeft(RtmChannelMember member) { other.add("left " + member.getUserId()); }
        });
        channel.join(null);
        return channel;
    }

    @Test
    public void membersOfARoomChannelTalk() throws Exception {
        signIn();
        RtmClient client2 = client("2");
        UserForm form = new UserForm();
        form.room_id = 102;
        AppControllers.getRoomController().enterRoom(form); // the app enters room 102 and joins its channel
        waitFor(() -> "102".equals(manager.getCurrentChannel()));
        RtmChannel channel2 = join(client2, "102");
        // The order of sends fixes the expected order in heard: user 2's topic, user 1's own topic
        // echoed back, the peer message to user 1, then user 2 leaving.
        channel2.sendMessage(client2.createMessage(String.format(TOPIC, 2)), null);
        manager.sendChannelMessage("102", String.format(TOPIC, 1));
        client2.sendMessageToPeer("1", client2.createMessage("hi 1"), null, null);
        manager.sendPeerMessage("2", "hi 2");
        channel2.leave(null);
        waitFor(() -> heard.size() == 6);
        assertEquals(List.of("in 102", "joined 2", "102 2: " + String.format(TOPIC, 2), "102 1: " + String.format(TOPIC, 1),
                "2 to me: hi 1", "left 2"), heard);
        // Each SENDTOPICMSG text adds its seatInfo to the topic list in arrival order, whether the
        // sender is user 1 or user 2.
        assertEquals(List.of("seat 2", "seat 1"), AgChannelMsgManager.getInstance().getTopicMsgs());
        // User 2 does not hear its own channel message, only user 1's topic and the peer message.
        assertEquals(List.of("1 in 102: " + String.format(TOPIC, 1), "1 to 2: hi 2"), other);

        // User 2 joins again so that it can see user 1 leave during logout.
        join(client2, "102");
        manager.logout(); // leaves the channel first
        waitFor(() -> !manager.isLoggedIn());
        assertEquals("left 1", other.get(other.size() - 1));
    }

    @Test
    public void anAbortedConnectionSignsTheAppOut() throws Exception {
        // A session id is set so the test can check that the forced sign-out clears it.
        RuntimeData.getInstance().setSid("s1");
        signIn();
        client("1"); // the same user logs in elsewhere
        waitFor(() -> !manager.isLoggedIn());
        assertNull(RuntimeData.getInstance().getSid());
        assertNull(AppControllers.getUserManager().getCurrentUser());
        // The expected toast text is the one the app shows on this forced sign-out.
        assertEquals("你的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageSentOffTheChannelRejoinsFirst() throws Exception {
        manager.joinChannel("102"); // not logged in: only recorded
        // AgoraHelper already records the channel, while the manager has not joined it.
        assertEquals("102", AgoraHelper.getInstance().getCurrentChannel());
        assertNull(manager.getCurrentChannel());
        signIn();
        join(client("2"), "102");
        Robolectric.buildActivity(CoreActivity.class).setup();
        manager.sendChannelMessage("102", String.format(TOPIC, 1));
        waitFor(() -> "102".equals(manager.getCurrentChannel()));
        // The first send finds the manager off the channel, so the app shows the reconnect toast
        // and rejoins.
        assertEquals("频道重连中", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("joined 1"), other); // the text was not sent
        manager.sendChannelMessage("102", String.format(TOPIC, 1));
        // The second send goes through, so user 2 now holds a second entry after "joined 1".
        waitFor(() -> other.size() == 2);
    }

    @Test
    public void textThatIsNotATopicMessageIsPassedOn() throws Exception {
        manager.init(RuntimeData.getInstance().getContext(), ""); // no client is made
        manager.login("1", ""); // fails quietly
        signIn();
        manager.joinChannel("102");
        RtmClient client2 = client("2");
        RtmChannel channel2 = join(client2, "102");
        channel2.sendMessage(client2.createMessage("hi"), null);
        channel2.sendMessage(client2.createMessage("{}"), null);
        waitFor(() -> "102".equals(manager.getCurrentChannel()));
        // "hi" and "{}" are not topic messages, so they reach the listener unchanged, as does user
        // 1's own text.
        manager.sendChannelMessage("102", "hi 2");
        waitFor(() -> heard.size() == 5);
        assertEquals(List.of("in 102", "joined 2", "102 2: hi", "102 2: {}", "102 1: hi 2"), heard);
    }
}
