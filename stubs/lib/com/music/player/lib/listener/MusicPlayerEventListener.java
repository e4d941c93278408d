// Stand-in for the music player library com.music.player.lib: the events MusicPlayerManager sends
// to its listeners.
package com.music.player.lib.listener;

import com.music.player.lib.bean.BaseAudioInfo;

public interface MusicPlayerEventListener {

    /** playerState: one of MusicStatus.PLAYER_STATUS_*; message is set for an error. */
    void onMusicPlayerState(int playerState, String message);

    /** The current track is ready; its length in milliseconds. */
    void onPrepared(long totalDurtion);

    /** Percent of the track loaded so far. */
    void onBufferingUpdate(int percent);

    /** MediaPlayer's info event (what, extra). */
    void onInfo(int event, int extra);

    /** A track starts: the track and its position in the play list. */
    void onPlayMusiconInfo(BaseAudioInfo musicInfo, int position);

    /** The track has no playable path. */
    void onMusicPathInvalid(BaseAudioInfo musicInfo, int position);

    /** Progress tick while playing, all times in milliseconds; alarmResidueDurtion is 0 when no alarm is set. */
    void onTaskRuntime(long totalDurtion, long currentDurtion, long alarmResidueDurtion, int bufferProgress);

    /** The play model or the alarm model changed; isStartAlarm tells whether an alarm is set. */
    void onPlayerConfig(int playModel, int alarmModel, boolean isStartAlarm);
}
