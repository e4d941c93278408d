// Stand-in for the music player library com.music.player.lib: called once the player is ready.
package com.music.player.lib.listener;

public interface MusicInitializeCallBack {
    void onSuccess();
}
