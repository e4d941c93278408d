// Stand-in for the music player library com.music.player.lib: its debug log, on android.util.Log.
package com.music.player.lib.util;

import android.util.Log;

public class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
