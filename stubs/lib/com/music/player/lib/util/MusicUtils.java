// Stand-in for the music player library com.music.player.lib: formats track times.
package com.music.player.lib.util;

import java.util.Locale;

public class MusicUtils {

    private static final MusicUtils INSTANCE = new MusicUtils();

    public static MusicUtils getInstance() {
        return INSTANCE;
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; 125000 gives "02:05". */
    public String stringForAudioTime(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
