/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the listener the app passes as a lambda to
 * GSYVideoOptionBuilder.setLockClickListener.
 */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
