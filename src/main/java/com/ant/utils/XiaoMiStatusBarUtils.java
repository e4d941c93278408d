/*
 * Sets the status bar text shade on Xiaomi devices by reading a vendor window flag through
 * reflection and passing it to Window.setExtraFlags, and detects such devices by manufacturer
 * name.
 */
package com.ant.utils;

import android.os.Build;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class XiaoMiStatusBarUtils {

    private static Field sXMDarkField;
    private static Method sXMDarkModeFlag;
    private static Class sXMLayoutParams;

    static {
        // Stops at the first failed lookup, leaving that field and the later ones null; the
        // exception is swallowed.
        try {
            sXMLayoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            sXMDarkField = sXMLayoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            sXMDarkField.setAccessible(true);
            sXMDarkModeFlag = Window.class.getMethod("setExtraFlags", int.class, int.class);
        } catch (Exception e) {
        }
    }

    /**
     * 设置小米系统状态栏字体颜色
     */
    public static boolean setMiuiStatusBarMode(Window window, boolean dark) {
        // Returns false when any lookup failed, the window is null, or the reflective call throws.
        if (sXMDarkField != null && sXMDarkModeFlag != null && sXMLayoutParams != null && window != null) {
            try {
                int darkModeFlag = sXMDarkField.getInt(sXMLayoutParams);
                // The flag is passed as the second argument in both cases; the first is the flag
                // itself for dark text or 0 for light text.
                sXMDarkModeFlag.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 判断是否是小米设备
     */
    public static boolean isMiuiDevice() {
        return Build.MANUFACTURER.equals("Xiaomi");
    }
}
