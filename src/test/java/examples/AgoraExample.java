/*
 * Drives the voice-room library end to end: the launcher activity signs the app in, the app joins
 * room7, and a second RtmClient logged in as "2" joins the same channel so that channel and peer
 * messages pass both ways, each side printing what its listeners receive. After the app logs out,
 * the MusicPlayer is initialised, given two songs and played for 2.5 seconds of main-looper time.
 * Order matters here: the listeners are registered before any sign-in or join starts, and each
 * waitFor idles the main looper until the asynchronous state it checks has arrived.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.Main.launcherIntent;
import static testsupport.Main.startServer;
import static testsupport.Main.waitFor;

import android.content.Context;
import android.os.Looper;

import com.app.controller.AppControllers;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Music;
import com.app.util.SPManager;
import com.app.yuewangame.HomeInitActivity;
import com.example.funnyjokeprojects.R;
import com.io.agoralib.ChannelMessageManager;
import com.io.agoralib.MusicPlayer;
import com.io.agoralib.MusicPlayerTest;
import com.io.agoralib.PeerMessageManager;
import com.io.agoralib.PlaybackListener;
import com.io.agoralib.RtmChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import stubserver.StubServer;

/** The voice-room library: the app (user 1) and another client (user 2) talk in a channel; then a playlist plays. */
@RunWith(RobolectricTestRunner.class)
public class AgoraExample {

    @Test
    public void run() throws Exception {
        // Stores the StubServer's URL as the app's "server_url" setting, so this must run before
        // the launcher activity is built.
        StubServer server = startServer();
        Context context = RuntimeData.getInstance().getContext();
        RtmChatManager app = RtmChatManager.getInstance();
        ChannelMessageManager.getInstance().addListener(new ChannelMessageManager.Listener() {
            public void onChannelMessage(String channelId, String userId, String text) { System.out.println("[app] " + channelId + " " + userId + ": " + text); }
            public void onMemberJoined(int userId) { System.out.println("[app] " + userId + " joined"); }
            public void onMemberLeft(int userId) { System.out.println("[app] " + userId + " left"); }
            public void onChannelJoined(String channelId) { System.out.println("[app] in channel " + channelId); }
        });
        PeerMessageManager.getInstance().addListener((peerId, text) -> System.out.println("[app] from " + peerId + ": " + text));
        Robolectric.buildActivity(HomeInitActivity.class, launcherIntent()).setup(); // the launcher signs user 1 in
        // waitFor re-checks the condition while idling the main looper and throws AssertionError
        // if it still fails after 20 seconds.
        waitFor(app::isLoggedIn);
        System.out.println("[app] logged in as " + AppControllers.getUserManager().getCurrentUser().getId());
        // Joining is asynchronous, so the next line polls getCurrentChannel until it reports
        // room7.
        app.joinChannel("room7");
        waitFor(() -> "room7".equals(app.getCurrentChannel()));

        // This second client comes straight from the RTM SDK and uses the same agora_app_id
        // resource as the app; of its client callbacks, only the peer-message one prints.
        RtmClient other = RtmClient.createInstance(context, context.getString(R.string.agora_app_id), new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) { }
            public void onMessageReceived(RtmMessage message, String peerId) { System.out.println("[user 2] from " + peerId + ": " + message.getText()); }
            public void onTokenExpired() { }
            public void onPeersOnlineStatusChanged(Map<String, Integer> map) { }
        });
        // Logs in as "2" with an empty token and no result callback; the app itself is user 1.
        other.login("2", "", null);
        RtmChannel channel = other.createChannel("room7", new RtmChannelListener() {
            public void onMemberCountUpdated(int count) { }
            public void onAttributesUpdated(List<RtmChannelAttribute> list) { }
            public void onMessageReceived(RtmMessage message, RtmChannelMember from) { System.out.println("[user 2] " + from.getChannelId() + " " + from.getUserId() + ": " + message.getText()); }
            public void onMemberJoined(RtmChannelMember member) { }
            public void onMemberLeft(RtmChannelMember member) { System.out.println("[user 2] " + member.getUserId() + " left"); }
        });
        // Both sides then send the same chat JSON to room7, and each sends a direct message to the
        // other's id.
        channel.join(null);
        channel.sendMessage(other.createMessage("{\"action\":\"chat\",\"room_id\":7}"), null);
        app.sendChannelMessage("room7", "{\"action\":\"chat\",\"room_id\":7}");
        app.sendPeerMessage("2", "hello 2");
        // Nothing waits for these deliveries; the main looper next runs during the waitFor after
        // logout.
        other.sendMessageToPeer("1", other.createMessage("hello 1"), null, null);
        app.logout();
        waitFor(() -> !app.isLoggedIn());
        System.out.println("[app] logged out");

        // Stored before init() and set to 1, the same id as the signed-in app user.
        SPManager.getInstance().putInt("music_user_id", 1);
        MusicPlayer player = MusicPlayer.getInstance();
        player.init();
        player.addListener(new PlaybackListener() {
            public void onPosition(int position) { System.out.println("[player] at " + position + " ms"); }
            public void onMusicStarted(Music music) { System.out.println("[player] started song " + music.id + " (" + music.getFile_local_url() + ")"); }
            public void onPlay() { System.out.println("[player] play"); }
            public void onStop() { System.out.println("[player] stop"); }
            public void onPause() { System.out.println("[player] pause"); }
        });
        for (int id = 1; id <= 2; id++) player.addMusic(MusicPlayerTest.song(id, 3000)); // a silent 3-second WAV file
        // Called once on a player with nothing playing yet, to start the playlist.
        player.togglePlayPause();
        // The 2500 ms advanced here is shorter than the 3000 ms given to each song, so stop() runs
        // before the first song would end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        player.stop();
        server.stop();
    }
}
