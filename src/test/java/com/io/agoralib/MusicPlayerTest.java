/*
 * Drives the MusicPlayer singleton under Robolectric with short generated WAV files. Each listener
 * callback is recorded as a string in events, so whole sequences can be compared. setUp clears the
 * instance fields of MusicPlayer and MusicDao by reflection, stores user id 5, calls init() and
 * adds the listener. The tests then play, pause, seek, skip and remove tracks, and move the main
 * looper clock forward with idleFor. They read the database through MusicDao and the engine's
 * private volume field to check that the list is saved and that volume is scaled.
 */
package com.io.agoralib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.model.BaseAppContext;
import com.app.model.RuntimeData;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.bean.Music;
import com.app.util.SPManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    private final List<String> events = new ArrayList<>();
    private MusicPlayer player;

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{MusicPlayer.class, MusicDao.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null); // a fresh singleton for this test's Application
        }
        // Tests read the saved list back under this same user id through findALlMusicsByUserId(5).
        SPManager.getInstance().putInt("music_user_id", 5);
        player = MusicPlayer.getInstance();
        player.init();
        // Each callback becomes a short string: "at <ms>", "started <id>", "play", "pause" or
        // "stop".
        player.addListener(new PlaybackListener() {
            public void onPosition(int position) { events.add("at " + position); }
            public void onMusicStarted(Music music) { events.add("started " + music.id); }
            public void onPlay() { events.add("play"); }
            public void onStop() { events.add("stop"); }
            public void onPause() { events.add("pause"); }
        });
    }

    /** A song with a WAV file of the given length (1000 bytes a second) in the app's files dir. */
    public static Music song(int id, int ms) throws Exception {
        // The file is named after the id, so calling song again with the same id overwrites it.
        File file = new File(RuntimeData.getInstance().getContext().getFilesDir(), id + ".wav");
        // This is a standard 44-byte WAV header followed by one zero byte per millisecond: PCM,
        // one channel, 1000 samples a second, 8 bits a sample. So song(1, 5000) holds 5000 data
        // bytes and lasts 5000 ms; the RIFF size 36 + ms is the file length minus 8.
        ByteBuffer b = ByteBuffer.allocate(44 + ms).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + ms).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(1000).putInt(1000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(ms);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        Music music = new Music();
        music.id = id;
        music.file_local_url = file.getPath();
        return music;
    }

    /**
     * Moving the paused main looper's clock forward runs the position ticks and end-of-track steps
     * that fall due within it.
     */
    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads the private "volume" field of the RtcEngine held by AgoraHelper, which is the level
     * the player last applied.
     */
    private static int engineVolume() throws Exception {
        java.lang.reflect.Field f = io.agora.rtc.RtcEngine.class.getDeclaredField("volume");
        f.setAccessible(true);
        return f.getInt(AgoraHelper.getInstance().getRtcEngine());
    }

    @Test
    public void playsTheStoredPlaylist() throws Exception {
        player.addMusic(song(1, 5000));
        player.addMusic(song(2, 5000));
        player.togglePlayPause(); // idle: plays the current one
        assertEquals(List.of("started 1", "play"), events);
        // The duration comes from the WAV file and is written back to the database entry.
        assertEquals(5000, MusicDao.getInstance().findALlMusicsByUserId(5).get(0).duration);
        assertEquals(30, engineVolume()); // the stored 100 at 30 %
        idleFor(700);
        // Ticks come every 300 ms, so 700 ms gives 0, 300 and 600. subList(2, 5) skips the
        // "started 1" and "play" already checked.
        assertEquals(List.of("at 0", "at 300", "at 600"), events.subList(2, 5));

        events.clear();
        player.seekTo(2500);
        player.togglePlayPause(); // playing: pauses
        idleFor(1000);
        // The position holds at 2500 through a second of pause.
        assertEquals(2500, player.getPosition());
        player.togglePlayPause(); // paused: resumes
        // Resuming at 2500 gives ticks at 2500 and 2800. At 3000, which is 2000 ms before the 5000
        // ms end, song 2 starts and reports 0, all within 700 ms.
        idleFor(700); // 2 s before the end the next one starts
        assertEquals(List.of("at 2500", "pause", "play", "at 2500", "at 2800", "started 2", "play", "at 0"), events);

        player.stop();
        assertTrue(player.isStopped());
        player.togglePlayPause(); // stopped: plays the current one again
        assertTrue(player.isPlaying());

        player.setVolume(60);
        assertEquals(60, SPManager.getInstance().getInt("music_volume"));
        // 60 scaled to 30 % gives 18.
        assertEquals(18, engineVolume());
        // With X86 set, the same 60 is expected to give 30. The flag is static, so it is reset
        // straight away to keep the other tests unaffected.
        BaseAppContext.X86 = true;
        player.setVolume(60);
        BaseAppContext.X86 = false;
        assertEquals(30, engineVolume());

        player.clear();
        // init() rebuilds the list from the database for user 5. The current track is 2, the last
        // one started, and its stored duration survives.
        player.init(); // the list comes back from the database
        assertEquals(2, player.getCurrentMusic().id);
        assertEquals(5000, player.getCurrentMusic().duration);
    }

    @Test
    public void indexWrapsAroundAndAMissingFileIsSkipped() throws Exception {
        Music b = song(2, 5000);
        for (Music m : List.of(song(1, 5000), b, song(3, 5000))) player.addMusic(m);
        // On a three-song list, index 3 wraps to 0 and -1 wraps to 2.
        player.playAt(3);
        assertEquals(0, player.getCurrentIndex());
        player.playAt(-1);
        assertEquals(2, player.getCurrentIndex());
        player.playNext();
        assertEquals(0, player.getCurrentIndex());
        new File(b.file_local_url).delete();
        player.playNext(); // the second one's file is gone: it leaves the list and the third one plays
        assertEquals(3, player.getCurrentMusic().id);
        // Only start events count here: 1 from playAt(3), 3 from playAt(-1), 1 from playNext, and
        // 3 after the missing file is skipped.
        assertEquals(List.of("started 1", "started 3", "started 1", "started 3"), events.stream().filter(e -> e.startsWith("started")).toList());
    }

    @Test
    public void removingTheCurrentTrackPlaysTheNext() throws Exception {
        Music b = song(2, 5000), c = song(3, 5000);
        c.type = 2; // a type 2 entry keeps its file
        for (Music m : List.of(song(1, 5000), b, c, song(4, 5000), song(5, 5000))) player.addMusic(m);
        player.playAt(1);
        player.removeMusic(b); // a middle entry is current: the following one plays
        assertFalse(new File(b.file_local_url).exists());
        assertEquals(3, player.getCurrentMusic().id);
        // The database drops the removed entry and keeps the others in insertion order.
        assertEquals(List.of(1, 3, 4, 5), MusicDao.getInstance().findALlMusicsByUserId(5).stream().map(m -> m.id).toList());
        player.playAt(0);
        // The list is 1, 3, 4, 5 with 1 current. After the removal it is 3, 4, 5 and 3 plays.
        player.removeMusicAt(0); // the first entry is current: the new first plays
        assertEquals(3, player.getCurrentMusic().id);
        player.playAt(2);
        player.removeMusicAt(2); // the last entry is current: playback wraps to the first
        // From 3, 4, 5 with 5 current, removing 5 leaves 3, 4 and playback wraps to 3.
        assertEquals(3, player.getCurrentMusic().id);
        assertTrue(player.isPlaying());
        player.removeMusicAt(1);
        player.removeMusicAt(0); // the list is empty: the player stops
        // The third song's file is still there after its entry was removed, because its type is 2.
        assertTrue(new File(c.file_local_url).exists());
        assertTrue(player.isStopped());
    }

    @Test
    public void seekingBeforePlayAndRemovingAnEarlierTrack() throws Exception {
        player.seekTo(100); // nothing played yet
        player.setVolume(60);
        // The duration is 0 while no track is loaded.
        assertEquals(0, player.getDuration());
        for (int id = 1; id <= 3; id++) player.addMusic(song(id, 5000));
        player.playAt(1);
        // The 60 set before any track played is stored and applied once playback starts.
        assertEquals(18, engineVolume()); // the stored 60 at 30 %
        player.removeMusicAt(0); // before the current one, which stays current
        assertEquals(2, player.getCurrentMusic().id);
        player.playNext();
        // Removing a track before the current one adds no events; the next start is song 3 from
        // playNext.
        assertEquals(List.of("started 2", "play", "started 3", "play"), events);
    }
}
