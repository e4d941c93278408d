// Stand-in for the music player library com.music.player.lib: the shared player, on
// android.media.MediaPlayer. It holds the play list and the current track, plays, pauses, seeks,
// moves to the next or last track by the play model, honours the alarm model at a track's end,
// and tells its listeners of state changes, preparing, buffering, info, progress ticks and
// tracks with no playable path.
package com.music.player.lib.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.music.player.lib.bean.BaseAudioInfo;
import com.music.player.lib.bean.MusicStatus;
import com.music.player.lib.listener.MusicInitializeCallBack;
import com.music.player.lib.listener.MusicPlayerEventListener;
import com.music.player.lib.listener.MusicPlayerInfoListener;
import com.music.player.lib.model.MusicPlayerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicPlayerManager {

    /** Play model: after a track, the next one in the list; after the last, the first. */
    public static final int MUSIC_MODEL_LOOP = 0;
    /** Play model: the current track again. */
    public static final int MUSIC_MODEL_SINGLE = 1;
    /** Alarm model: none. */
    public static final int MUSIC_ALARM_MODEL_NONE = 0;
    /** Alarm model: stop when the current track ends (then back to none). */
    public static final int MUSIC_ALARM_MODEL_CURRENT = 5;

    private static final long TICK_MS = 500;
    private static MusicPlayerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MusicPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<BaseAudioInfo> playList = new ArrayList<>();
    private int currentIndex = -1;
    private Context context;
    private MusicPlayerInfoListener playInfoListener;
    private MediaPlayer player;
    private boolean prepared;
    private int bufferPercent;
    private int state = MusicStatus.PLAYER_STATUS_STOP;
    private int playerModel = MUSIC_MODEL_LOOP;
    private int alarmModel = MUSIC_ALARM_MODEL_NONE;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player == null || !prepared) return;
            long total = player.getDuration();
            long current = player.getCurrentPosition();
            long alarmLeft = alarmModel == MUSIC_ALARM_MODEL_CURRENT ? Math.max(0, total - current) : 0;
            for (MusicPlayerEventListener l : listeners) {
                l.onTaskRuntime(total, current, alarmLeft, bufferPercent);
            }
            if (state == MusicStatus.PLAYER_STATUS_START || state == MusicStatus.PLAYER_STATUS_BUFFER) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    private MusicPlayerManager() {
    }

    public static synchronized MusicPlayerManager getInstance() {
        if (instance == null) instance = new MusicPlayerManager();
        return instance;
    }

    public MusicPlayerManager init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public MusicPlayerManager setMusicPlayerConfig(MusicPlayerConfig config) {
        playerModel = config.getDefaultPlayModel();
        alarmModel = config.getDefaultAlarmModel();
        return this;
    }

    /** This stand-in posts no notification; the flag is accepted and has no effect. */
    public MusicPlayerManager setNotificationEnable(boolean enable) {
        return this;
    }

    /** This stand-in runs no foreground service; the flag is accepted and has no effect. */
    public MusicPlayerManager setLockForeground(boolean lock) {
        return this;
    }

    public MusicPlayerManager setPlayInfoListener(MusicPlayerInfoListener listener) {
        playInfoListener = listener;
        return this;
    }

    /** The player runs in this process with no service to bind, so it is ready at once. */
    public void initialize(Context context, MusicInitializeCallBack callBack) {
        if (this.context == null) this.context = context.getApplicationContext();
        if (callBack != null) callBack.onSuccess();
    }

    /** stopPlay: also stop playback and free the MediaPlayer. The play list stays. */
    public void unInitialize(Context context, boolean stopPlay) {
        if (stopPlay && player != null) {
            releasePlayer();
            setState(MusicStatus.PLAYER_STATUS_STOP, null);
        }
    }

    /** The floating jukebox window is not drawn by this stand-in; the app's own control bar shows the track. */
    public void createWindowJukebox() {
    }

    public void addOnPlayerEventListener(MusicPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removePlayerListener(MusicPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /** Replaces the play list and plays the track at index. */
    public void startPlayMusic(List<? extends BaseAudioInfo> list, int index) {
        playList.clear();
        if (list != null) playList.addAll(list);
        play(index);
    }

    /** Plays the track at index of the current play list. */
    public void startPlayMusic(int index) {
        play(index);
    }

    /** Replaces the play list and makes index the current track, without starting it. */
    public void updateMusicPlayerData(List<? extends BaseAudioInfo> list, int index) {
        playList.clear();
        if (list != null) playList.addAll(list);
        currentIndex = index >= 0 && index < playList.size() ? index : -1;
    }

    /** A copy of the play list (empty when there is none). */
    public List<BaseAudioInfo> getCurrentPlayList() {
        return new ArrayList<>(playList);
    }

    public BaseAudioInfo getCurrentPlayerMusic() {
        return currentIndex >= 0 && currentIndex < playList.size() ? playList.get(currentIndex) : null;
    }

    /** Length of the current track in milliseconds, 0 until it is prepared. */
    public long getDurtion() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void seekTo(long position) {
        if (player != null && prepared) player.seekTo((int) position);
    }

    /** Pauses while playing; otherwise resumes the paused track, or starts the current one. */
    public void playOrPause() {
        if (isPlaying()) {
            pause();
        } else if (player != null && prepared) {
            player.start();
            setState(MusicStatus.PLAYER_STATUS_START, null);
        } else if (player == null) {
            play(currentIndex);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            setState(MusicStatus.PLAYER_STATUS_PAUSE, null);
        }
    }

    /** Index of the next track (after the last comes the first), -1 when the list is empty. */
    public int playNextIndex() {
        if (playList.isEmpty()) return -1;
        return currentIndex < 0 ? 0 : (currentIndex + 1) % playList.size();
    }

    /** Index of the track before (before the first comes the last), -1 when the list is empty. */
    public int playLastIndex() {
        if (playList.isEmpty()) return -1;
        return currentIndex <= 0 ? playList.size() - 1 : currentIndex - 1;
    }

    public void playNextMusic() {
        play(playNextIndex());
    }

    public void playLastMusic() {
        play(playLastIndex());
    }

    public int getPlayerModel() {
        return playerModel;
    }

    public void setPlayerModel(int model) {
        playerModel = model;
        notifyConfig();
    }

    public void setPlayerAlarmModel(int model) {
        alarmModel = model;
        notifyConfig();
    }

    private void play(int index) {
        if (index < 0 || index >= playList.size()) return;
        releasePlayer();
        currentIndex = index;
        bufferPercent = 0;
        BaseAudioInfo info = playList.get(index);
        if (playInfoListener != null) playInfoListener.onPlayMusiconInfo(info, index);
        for (MusicPlayerEventListener l : listeners) l.onPlayMusiconInfo(info, index);
        String path = info.getAudioPath();
        if (TextUtils.isEmpty(path)) {
            for (MusicPlayerEventListener l : listeners) l.onMusicPathInvalid(info, index);
            setState(MusicStatus.PLAYER_STATUS_ERROR, "播放地址无效");
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mp.setOnPreparedListener(p -> {
            if (p != player) return;
            prepared = true;
            // A local file is all there at once; a stream reports its buffering.
            if (!path.startsWith("http")) bufferPercent = 100;
            for (MusicPlayerEventListener l : listeners) l.onPrepared(p.getDuration());
            p.start();
            setState(MusicStatus.PLAYER_STATUS_START, null);
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (p != player) return;
            bufferPercent = percent;
            for (MusicPlayerEventListener l : listeners) l.onBufferingUpdate(percent);
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (p != player) return false;
            for (MusicPlayerEventListener l : listeners) l.onInfo(what, extra);
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(MusicStatus.PLAYER_STATUS_BUFFER, null);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && p.isPlaying()) {
                setState(MusicStatus.PLAYER_STATUS_START, null);
            }
            return false;
        });
        mp.setOnCompletionListener(p -> {
            if (p != player) return;
            onTrackEnd();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p != player) return true;
            releasePlayer();
            setState(MusicStatus.PLAYER_STATUS_ERROR, "播放失败");
            return true;
        });
        try {
            mp.setDataSource(context, Uri.parse(path));
            setState(MusicStatus.PLAYER_STATUS_PREPARED, null);
            mp.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            setState(MusicStatus.PLAYER_STATUS_ERROR, "播放失败");
        }
    }

    private void onTrackEnd() {
        if (alarmModel == MUSIC_ALARM_MODEL_CURRENT) {
            alarmModel = MUSIC_ALARM_MODEL_NONE;
            releasePlayer();
            setState(MusicStatus.PLAYER_STATUS_STOP, null);
            notifyConfig();
        } else if (playerModel == MUSIC_MODEL_SINGLE) {
            play(currentIndex);
        } else {
            play(playNextIndex());
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(tick);
        prepared = false;
        if (player != null) {
            MediaPlayer mp = player;
            player = null;
            mp.release();
        }
    }

    private void setState(int newState, String message) {
        state = newState;
        for (MusicPlayerEventListener l : listeners) l.onMusicPlayerState(newState, message);
        handler.removeCallbacks(tick);
        if (newState == MusicStatus.PLAYER_STATUS_START || newState == MusicStatus.PLAYER_STATUS_BUFFER) handler.post(tick);
    }

    private void notifyConfig() {
        for (MusicPlayerEventListener l : listeners) {
            l.onPlayerConfig(playerModel, alarmModel, alarmModel != MUSIC_ALARM_MODEL_NONE);
        }
    }
}
