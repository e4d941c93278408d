/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): turns the Activity between portrait and landscape,
 * on a click and, while enabled, as the device is turned (an OrientationEventListener).
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;
    private final OrientationEventListener mListener;
    /** The orientation the device was last turned to; the Activity follows only a change of it. */
    private int mDeviceOrientation = -1;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        mActivity = activity;
        mListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                int orientation;
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                } else if (degrees < 30 || degrees > 330) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (degrees > 60 && degrees < 120) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (degrees > 240 && degrees < 300) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    return;
                }
                if (orientation != mDeviceOrientation) {
                    mDeviceOrientation = orientation;
                    mActivity.setRequestedOrientation(orientation);
                }
            }
        };
    }

    /** Follows the device's rotation while enabled. */
    public void setEnable(boolean enable) {
        if (enable) {
            mListener.enable();
        } else {
            mListener.disable();
        }
    }

    /** Landscape turns to portrait, portrait to landscape. */
    public void resolveByClick() {
        mActivity.setRequestedOrientation(isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Back to portrait if the Activity is in landscape. */
    public void backToProtVideo() {
        if (isLandscape()) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void releaseListener() {
        mListener.disable();
    }

    private boolean isLandscape() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
