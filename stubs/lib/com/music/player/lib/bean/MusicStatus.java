// Stand-in for the music player library com.music.player.lib: the player states that
// MusicPlayerEventListener.onMusicPlayerState reports.
package com.music.player.lib.bean;

public class MusicStatus {
    /** Stopped: nothing loaded, or the track ended and play stopped. */
    public static final int PLAYER_STATUS_STOP = 0;
    /** A track is being prepared. */
    public static final int PLAYER_STATUS_PREPARED = 1;
    /** Playback waits for data. */
    public static final int PLAYER_STATUS_BUFFER = 2;
    /** Playing. */
    public static final int PLAYER_STATUS_START = 3;
    /** Paused. */
    public static final int PLAYER_STATUS_PAUSE = 4;
    /** Failed; the message says why. */
    public static final int PLAYER_STATUS_ERROR = 5;
}
