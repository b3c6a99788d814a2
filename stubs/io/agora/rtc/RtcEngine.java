// Stand-in for the Agora RTC SDK's engine (io.agora.rtc), audio mixing only: a plain sound device that mixes nothing but keeps the file's position and duration.
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;

import java.io.RandomAccessFile;

/**
 * The position runs on SystemClock.elapsedRealtime() while mixing plays (under Robolectric that
 * clock moves when the main looper is idled for a time). The duration is read from the file's WAV
 * header (data size / byte rate); for any other file it is unknown (-1) and the position runs on
 * unbounded. Methods answer 0 on success and a negative code on failure, as the SDK does.
 */
public class RtcEngine {
    private String file;
    private int duration;     // ms of one pass, -1 if unknown
    private int cycle;        // passes to play, -1 = loop forever
    private long startedAt;   // clock at the last start/resume/seek while playing
    private long playedBefore; // ms played before startedAt
    private boolean playing;
    private int volume = 100;

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine();
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        stopAudioMixing();
        if (filePath == null || !new java.io.File(filePath).isFile()) {
            return -2;
        }
        file = filePath;
        duration = wavDuration(filePath);
        this.cycle = cycle;
        playedBefore = 0;
        startedAt = SystemClock.elapsedRealtime();
        playing = true;
        return 0;
    }

    public int stopAudioMixing() {
        file = null;
        playing = false;
        return 0;
    }

    public int pauseAudioMixing() {
        if (!mixing()) return -3;
        if (playing) {
            playedBefore = played();
            playing = false;
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (!mixing()) return -3;
        if (!playing) {
            startedAt = SystemClock.elapsedRealtime();
            playing = true;
        }
        return 0;
    }

    public int getAudioMixingDuration() {
        return mixing() ? duration : -3;
    }

    public int getAudioMixingCurrentPosition() {
        if (!mixing()) return -3;
        long played = played();
        return (int) (duration > 0 ? played % duration : played);
    }

    public int setAudioMixingPosition(int pos) {
        if (!mixing() || pos < 0 || (duration > 0 && pos > duration)) return -2;
        long played = played();
        playedBefore = (duration > 0 ? played - played % duration : 0) + pos;
        startedAt = SystemClock.elapsedRealtime();
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) return -2;
        this.volume = volume;
        return 0;
    }

    /** Mixing is on until stopped or until its last pass has played out. */
    private boolean mixing() {
        if (file != null && cycle > 0 && duration > 0 && played() >= (long) duration * cycle) {
            stopAudioMixing();
        }
        return file != null;
    }

    private long played() {
        return playedBefore + (playing ? SystemClock.elapsedRealtime() - startedAt : 0);
    }

    /** Duration in ms from a RIFF/WAVE header: the "data" chunk size over the "fmt " byte rate. */
    private static int wavDuration(String path) {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] id = new byte[4];
            f.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) return -1;
            f.skipBytes(4);
            f.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) return -1;
            long byteRate = 0;
            while (f.getFilePointer() + 8 <= f.length()) {
                f.readFully(id);
                long size = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("fmt ")) {
                    f.skipBytes(8);
                    byteRate = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
                    f.skipBytes((int) size - 12);
                } else if (chunk.equals("data")) {
                    return byteRate > 0 ? (int) (size * 1000 / byteRate) : -1;
                } else {
                    f.skipBytes((int) (size + (size & 1)));
                }
            }
        } catch (java.io.IOException e) {
            return -1;
        }
        return -1;
    }
}
