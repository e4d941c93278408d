/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): closes the window fullscreen player that
 * StandardGSYVideoPlayer.startWindowFullscreen put over an Activity's content.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    /** Closes the Activity's window fullscreen player, if it shows one; true when one was closed. */
    public static boolean backFromWindowFull(Context context) {
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof StandardGSYVideoPlayer && ((StandardGSYVideoPlayer) child).backFromWindowFull()) {
                return true;
            }
        }
        return false;
    }
}
