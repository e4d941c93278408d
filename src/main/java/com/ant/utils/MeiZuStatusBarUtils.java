/*
 * Calls the Activity method setStatusBarDarkIcon through reflection to switch the status bar icon
 * shade where it exists, and detects the device by manufacturer name.
 */
package com.ant.utils;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class MeiZuStatusBarUtils {

    private static Method mSetStatusBarDarkIcon;

    static {
        try {
            // Looked up once at class load; where the method is absent the failure is swallowed
            // and the field stays null.
            mSetStatusBarDarkIcon = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (Exception e) {
        }
    }

    /**
     * 设置状态栏字体颜色
     */
    public static boolean setStatusBarDarkIcon(Activity activity, boolean dark) {
        // Returns false when the method is missing or the call throws, so callers can skip their
        // follow-up window change.
        if (mSetStatusBarDarkIcon != null) {
            try {
                mSetStatusBarDarkIcon.invoke(activity, dark);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 判断是否是魅族设备
     */
    public static boolean isMeizuDevice() {
        return Build.MANUFACTURER.equals("Meizu");
    }
}
