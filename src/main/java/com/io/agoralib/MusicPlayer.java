/*
 * Singleton playlist player that plays local audio files through the RTC engine's audio-mixing
 * calls. The playlist is held in memory and loaded from MusicDao for the user id stored under
 * "music_user_id". addMusic, playMusic and removeMusicAt also write to MusicDao. The current
 * position lives in SPManager as "play_position" and is re-clamped on every read. An int state
 * field is moved by play, pause, resume and stop. A main-looper runnable ticks every 300 ms while
 * playing: it reports the position to PlaybackListeners and advances two seconds before the end.
 * init() creates the handler that the tick loop, resume and release use, and playCurrent creates
 * it on demand.
 */
package com.io.agoralib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.model.BaseAppContext;
import com.app.model.dao.MusicDao;
import com.app.model.protocol.bean.Music;
import com.app.util.LogUtil;
import com.app.util.SPManager;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARED = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_STOPPED = 4;

    /**
     * Starts idle. stop() only stops the engine and moves to STOPPED once the player has left
     * idle, so stopping before any playback keeps it idle.
     */
    private int state = STATE_IDLE;
    private static MusicPlayer instance = null;
    /**
     * Cached engine, refreshed from AgoraHelper by updateRtcEngine(). It stays null until then,
     * and most controls skip their engine calls while it is null.
     */
    private RtcEngine rtcEngine = null;
    /**
     * Playlist in play order. Positions in it are persisted as play_position rather than kept in a
     * field.
     */
    private List<Music> musicList = new ArrayList<>();
    private Handler handler;
    private int playIndex = 0;
    /**
     * When false, playMusic, playAt, playMixing and resume return at once. Pause, stop and seek
     * still act.
     */
    private boolean enabled = true;
    private static final long POSITION_UPDATE_INTERVAL_MS = 300L;
    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }


    /**
     * Main-looper position tick. While playing it may advance to the next track, reports the
     * position, and reschedules itself 300 ms later. It also reschedules while stopped. pause()
     * and release() take it off the handler, and so does an early return below.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            if (isPlaying()) {
                // Returning here also skips the reschedule at the end, so the tick loop stops
                // until playback posts it again.
                if(rtcEngine==null){
                    return;
                }

                // 快播完时切到下一首
                if (rtcEngine.getAudioMixingDuration() > 0 && rtcEngine.getAudioMixingCurrentPosition() >= rtcEngine.getAudioMixingDuration() - 2000) {
                    playNext();
                }

                for (PlaybackListener listener : listeners) {
                    listener.onPosition(rtcEngine.getAudioMixingCurrentPosition());
                }
            }

            handler.removeCallbacks(this); // one tick loop, however often playback was started
            handler.postDelayed(this, POSITION_UPDATE_INTERVAL_MS);
        }
    };


    /**
     * Re-reads the engine from AgoraHelper on each call. The field is assigned before setVolume so
     * that the saved volume reaches the new engine.
     */
    private RtcEngine getRtcEngine() {
        rtcEngine = AgoraHelper.getInstance().getRtcEngine();
        if(rtcEngine!=null) {
            setVolume(getVolume());
        }
        return rtcEngine;
    }


    /**
     * Each listener is held once and notified synchronously of start, play, pause, stop and
     * position.
     */
    private List<PlaybackListener> listeners = new ArrayList<>();

    /**
     * With no positive stored user id, the list already in memory is kept instead of being
     * reloaded.
     */
    public void init() {
        handler = new Handler(Looper.getMainLooper());
        int userId = SPManager.getInstance().getInt("music_user_id");
        if (userId > 0) {
            musicList = MusicDao.getInstance().findALlMusicsByUserId(userId);
        }
    }

    /**
     * Stamps the stored user id when it is positive, and stamps the current time. The entry is
     * appended only if no equal entry exists, but MusicDao.insert runs either way, so an existing
     * entry is written again with the new time.
     */
    public void addMusic(Music music) {
        if (SPManager.getInstance().getInt("music_user_id") > 0) {
            music.setUser_id(SPManager.getInstance().getInt("music_user_id"));
        }
        music.setDown_at(System.currentTimeMillis());
        if (musicList == null) {
            musicList = new ArrayList<>();
        }
        if (musicList.indexOf(music) < 0) {
            musicList.add(music);
        }
        MusicDao.getInstance().insert(music);
    }

    /**
     * Plays the first equal entry. An unknown track is appended, inserted into the DAO and played
     * as the last index. Unlike addMusic, it sets no user id or time.
     */
    public void playMusic(Music music) {
        if (!enabled) {
            return;
        }
        int index = -1;
        for (int i = 0; i < musicList.size(); i++) {
            if (music.equals(musicList.get(i))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            musicList.add(music);
            MusicDao.getInstance().insert(music);
            index = musicList.size() - 1;
        }
        playAt(index);
    }

    // 删除某个
    public void removeMusic(Music music) {
        // Only the first equal entry is removed.
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).equals(music)) {
                removeMusicAt(i);
                break;
            }
        }
    }

    // 删除指定位置的歌曲
    public void removeMusicAt(int index) {
        // Both values are read before the list changes. currentMusic is compared later with the
        // removed entry to decide whether playback has to move on.
        Music music = musicList.get(index);
        Music currentMusic = getCurrentMusic();
        if (musicList.size() > index) {
            // Example: current index 3, entry 1 removed, so 2 is stored and the same song stays
            // current.
            if (index < getCurrentIndex()) {
                saveIndex(getCurrentIndex() - 1); // the current entry moves up one
            }
            musicList.remove(index);
        }
        // Type 2 entries keep their file. Any other type also has its local file deleted from
        // disk.
        if (music.getType() != 2 && !TextUtils.isEmpty(music.getFile_local_url())) {
            File file = new File(music.getFile_local_url());
            if (file.exists()) {
                file.delete();
            }
        }
        MusicDao.getInstance().delete(music);

        // 如果此时列表没有了，需要停止播放器
        if (musicList.size() == 0) {
            stop();
        } else {
            // Read after removal, so it already points at the following entry, which plays.
            // Example: playing 2 of 5, removed, index 2 plays. If the last entry is removed, the
            // stored 4 is out of range and becomes 0, so playback wraps to the first.
            int currentIndex = getCurrentIndex();
            // Playback moves on only when the removed entry was current and was playing or paused.
            // Removed while stopped, the stored index simply points at the next entry.
            if (music.equals(currentMusic) && (isPlaying() || isPaused())) {
                if (musicList.size() == 0) {
                    stop();
                } else {
                    // 如果删除的是当前的，播放下一首
                    playAt(currentIndex);
                }
            }
        }
    }

    /**
     * Wraps out-of-range indices: with 4 entries, -1 (or any negative) becomes 3 and 4 becomes 0.
     * Does nothing while disabled, without an engine, or with an empty list. Otherwise it saves
     * the index and hands off to playCurrent.
     */
    public void playAt(int index) {
        if (!enabled) {
            return;
        }
        // The engine is fetched before the check, so a newly created engine is used and receives
        // the saved volume.
        updateRtcEngine();
        if (rtcEngine != null && musicList != null && musicList.size() != 0) {
            LogUtil.e("XX", "播放歌曲:play");
            if (index < 0) {
                index = musicList.size() - 1;
            } else if (index >= musicList.size()) {
                index = 0;
            }
            saveIndex(index);
            playCurrent();
        }
    }

    /**
     * Mixes an arbitrary file once, with loopback and replace set to true. It bypasses the
     * playlist and leaves state and listeners untouched.
     */
    public void playMixing(String filePath) {
        if (!enabled) {
            return;
        }
        updateRtcEngine();
        if (rtcEngine != null) {
            LogUtil.e("XX", "播放淫笑:" + filePath);
            rtcEngine.startAudioMixing(filePath, true, true, 1);
        }
    }

    /**
     * Plays the entry at the stored index, which getCurrentIndex has already clamped into range.
     */
    public void playCurrent() {

        // Also reloads the playlist from the DAO, because init() does both.
        if (handler == null) {
            init();
        }
        if (musicList == null || musicList.size() == 0) {
            return;
        }
        Music music = musicList.get(getCurrentIndex());
        // A track whose file is missing is dropped from the list, though not from the DAO, and the
        // entry that moved into its slot is tried. If the dropped track was last, getCurrentIndex
        // wraps to 0. A list of only missing files empties itself and ends with no playback.
        if (!isMusicFileAvailable(music)) {
            musicList.remove(music);
            if (musicList.size() > 0) {
                playAt(getCurrentIndex()); // the following entry has moved up to this index
            }
            return;
        }
        LogUtil.e("XX", "播放歌曲:startPlayer");
        handler.post(progressRunnable);
        // With loopback and replace off, the music goes to the channel mixed with the microphone.
        // A one-track list loops forever (cycle -1); otherwise each track plays once and the tick
        // loop advances.
        rtcEngine.startAudioMixing(music.getFile_local_url(), false, false, musicList.size() == 1 ? -1 : 1);
        // Duration is cached in the DAO only while it is unknown (0). If the engine still reports
        // 0 right after starting, the next play tries again.
        if (music.getDuration() == 0L) {
            music.setDuration(getDuration());
            MusicDao.getInstance().insert(music);
        }
        state = STATE_PLAYING;
        for (PlaybackListener listener : listeners) {
            listener.onMusicStarted(music);
            listener.onPlay();
        }
    }


    /**
     * Relies on playAt's wrap: from the last index it goes back to 0.
     */
    public void playNext() {
        playAt(getCurrentIndex() + 1);
    }

    /**
     * Adding the same listener twice keeps a single copy.
     */
    public void addListener(PlaybackListener listener) {
        if (listeners == null) {
            init();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlaybackListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Listeners hear onStop even when nothing was playing. The tick loop is not removed here.
     */
    public void stop() {
        if (listeners != null) {
            for (PlaybackListener listener : listeners) {
                listener.onStop();
            }
        }
        if (!isIdle()) {
            if (rtcEngine != null) {
                rtcEngine.stopAudioMixing();
            }
            state = STATE_STOPPED;
        }
    }

    /**
     * Removing every pending callback ends the tick loop until resume posts it again. State and
     * listeners change only once init() has created the handler.
     */
    public void pause() {
        if (rtcEngine != null) {
            rtcEngine.pauseAudioMixing();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            state = STATE_PAUSED;
            for (PlaybackListener listener : listeners) {
                listener.onPause();
            }
        }
    }

    /**
     * Resumes mixing and restarts the tick loop, using the handler that init() created. Without an
     * engine nothing happens, not even a state change.
     */
    public void resume() {
        if (!enabled) {
            return;
        }
        if (rtcEngine != null) {
            rtcEngine.resumeAudioMixing();
            handler.post(progressRunnable);
            for (PlaybackListener listener : listeners) {
                listener.onPlay();
            }
            state = STATE_PLAYING;
        }
    }

    /**
     * Listeners hear the new position only while playing or paused, but the engine, once fetched,
     * seeks regardless.
     */
    public void seekTo(int position) {
        if (isPlaying() || isPaused()) {
            for (PlaybackListener listener : listeners) {
                listener.onPosition(position);
            }
        }
        if (rtcEngine != null) {
            rtcEngine.setAudioMixingPosition(position);
        }
    }

    /**
     * Idle or prepared falls through to playAt, which fetches the engine and checks the index.
     * Stopped goes straight to playCurrent with the cached engine.
     */
    public void togglePlayPause() {
        LogUtil.e("XX", "播放歌曲:playPause");
        if (isPlaying()) {
            // 如果正在播放，点击则暂停播放
            pause();
        } else if (isPaused()) {
            // 暂停的话就开始播放
            resume();
        } else if (isStopped()) {
            playCurrent();
        } else {
            playAt(getCurrentIndex());
        }
    }

    /**
     * Returns 0 unless playing or paused, even when the engine could report a position.
     */
    public long getPosition() {
        if (rtcEngine != null && (isPlaying() || isPaused())) {
            return rtcEngine.getAudioMixingCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (rtcEngine == null) {
            return 0;
        }
        return rtcEngine.getAudioMixingDuration();
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isPrepared() {
        return state == STATE_PREPARED;
    }

    public boolean isStopped() {
        return state == STATE_STOPPED;
    }


    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public Music getCurrentMusic() {
        if (musicList != null && !musicList.isEmpty()) {
            return musicList.get(getCurrentIndex());
        }
        return null;
    }

    public void clear() {
        if (musicList != null) {
            musicList.clear();
        }
    }

    /**
     * Resets a negative or out-of-range stored index to 0 and writes it back; for example, a
     * stored 5 with 3 entries becomes 0. On an empty list it also returns 0, so callers that index
     * with it check for emptiness first.
     */
    public int getCurrentIndex() {
        int position = SPManager.getInstance().getInt("play_position");
        if (position < 0 || position >= musicList.size()) {
            position = 0;
            saveIndex(position);
        }
        return position;
    }

    private void saveIndex(int index) {
        SPManager.getInstance().putInt("play_position", index);
    }

    /**
     * Replaces the contents in place and leaves the stored index alone. getCurrentIndex clamps it
     * later if it no longer fits.
     */
    public void setMusicList(List<Music> musicBeans) {
        musicList.clear();
        musicList.addAll(musicBeans);
    }

    public void updateRtcEngine() {
        rtcEngine = getRtcEngine();
    }

    /**
     * Unset or non-positive stored values read as 100. This is the user-facing scale; setVolume
     * scales it down for the engine.
     */
    public int getVolume() {
        int volume = SPManager.getInstance().getInt("music_volume");
        if (volume <= 0) {
            volume = 100;
        }
        return volume;
    }

    /**
     * 0 becomes 1 so the stored value stays positive; getVolume() would turn a stored 0 into 100.
     * The engine gets half on X86, otherwise 30%: 100 gives 50 or 30, and 1 truncates to 0. Before
     * the engine is fetched only the value is stored; getRtcEngine() applies it later.
     */
    public void setVolume(int volume) {
        if (volume == 0) {
            volume = 1;
        }
        if (rtcEngine != null) {
            if (BaseAppContext.X86) {
                rtcEngine.adjustAudioMixingVolume((int) (volume * 0.5));
            } else {
                rtcEngine.adjustAudioMixingVolume((int) (volume * 0.3));
            }
        }
        SPManager.getInstance().putInt("music_volume", volume);
    }

    /**
     * A file counts as available only if a local path is set and exists on disk.
     */
    private boolean isMusicFileAvailable(Music music) {
        return music != null && music.getFile_local_url() != null && new File(music.getFile_local_url()).exists();
    }

    /**
     * Keeps scanning after a match, so with duplicates it returns the last equal index, while
     * playMusic and removeMusic use the first. Returns -1 when the track is absent.
     */
    public int indexOf(Music music) {
        int index = -1;
        for (int i = 0; i < musicList.size(); i++) {
            if (musicList.get(i).equals(music)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Uses the handler, so init() must have run first.
     */
    public void release() {
        stop();
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Disabling does not stop current playback; it only blocks new starts and resume.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
