/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the player's callback, as the app overrides it.
 * Each method gets the URL and then the title and the player concerned.
 */
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /** The video is ready and starts playing. */
    public void onPrepared(String url, Object... objects) {
    }

    /** The start button was clicked. */
    public void onClickStartIcon(String url, Object... objects) {
    }

    /** A window fullscreen player opened. */
    public void onEnterFullscreen(String url, Object... objects) {
    }

    /** The window fullscreen player closed. */
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
