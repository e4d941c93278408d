/*
 * Configures a transparent or translucent status bar with light or dark text, adding Xiaomi and
 * Meizu vendor calls from API 21 onward. It also fits views to the status bar height through a
 * placeholder height, top padding or top margin, so content drawn under the bar stays visible. The
 * height comes from the application context stored by init and is cached statically, so init has
 * to be called first.
 */
package com.ant.utils.statusBar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Only the application context is kept, so the static reference holds no activity.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    private static int sStatusBarHeight;

    public static int getStatusBarHeight() {
        // A cached zero means not read yet; if the dimension itself is zero, it is read again on
        // each call.
        if (sStatusBarHeight == 0) {
            Log.e("msg--------- ", "-----------"+mContext);
            // Looks the platform dimension up by name; a NullPointerException follows if init has
            // not run.
            int resId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            sStatusBarHeight = mContext.getResources().getDimensionPixelSize(resId);
        }
        return sStatusBarHeight;
    }

    public static int getStatusBarHeightWithSupportCheck(){
        // Gives 0 below API 19, matching the methods here that change nothing there.
        return isSupportSetStatusBar() ? getStatusBarHeight() : 0;
    }

    public static boolean isSupportSetStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void setStatusBarViewPlaceHolder(View targetView, boolean isTransparent) {
        // Skips views with no layout params, because the height is written into them.
        if (null != targetView && null != targetView.getLayoutParams()) {
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            params.height = getStatusBarHeight();
            targetView.setLayoutParams(params);
            if (isTransparent) {
                targetView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 设置 状态栏 字体颜色为浅色
     */
    public static void setStatusBarLightFontMode(Activity activity) {
        // Layout flags only, so content goes behind the bar; without the light-status-bar flag the
        // text stays light.
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        setStatusBarLightFontMode(activity, systemUiVisibility);
    }

    public static void setStatusBarLightFontMode(Activity activity, int systemUiVisibility) {
        if (isSupportSetStatusBar()) {
            // This call replaces all previous system UI flags on the decor view.
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            // API 19-20 only allow a translucent bar; API 21 and later set the window colour, here
            // transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            // false asks Xiaomi and Meizu devices for light text too.
            fitStatusBarForMiuiOrMeizu(activity, false);
        }
    }

    /**
     * 设置 状态栏 字体颜色为深色
     */
    public static void setStatusBarDarkFontMode(Activity activity) {
        // Dark text needs the light-status-bar flag, which exists only from API 23; older levels
        // get just the layout flags.
        int systemUiVisibility = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        setStatusBarDarkFontMode(activity, systemUiVisibility);
    }

    public static void setStatusBarDarkFontMode(Activity activity, int systemUiVisibility) {
        if (isSupportSetStatusBar()) {
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // API 21-22 offer no platform dark-text flag, so a fixed parsed colour and
                // translucency are applied and the vendor step is skipped.
                activity.getWindow().setStatusBarColor(Color.parseColor("#8800ffff"));
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            fitStatusBarForMiuiOrMeizu(activity, true);
        }
    }

    public static void fitStatusBarForMiuiOrMeizu(Activity activity, boolean isDarkFontMode) {
        // setStatusBarColor needs API 21, so older levels do nothing here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (XiaoMiStatusBarUtils.isMiuiDevice()) {
            // 6.0 及以上允许绘制系统栏背景
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().addFlags(0x80000000);
            }
            boolean success = XiaoMiStatusBarUtils.setMiuiStatusBarMode(activity.getWindow(), isDarkFontMode);
            // On API 21-22 a successful vendor call also makes the bar transparent; on API 23 and
            // later the light and dark methods have already done so.
            if (success && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        if (MeiZuStatusBarUtils.isMeizuDevice()) {
            boolean success = MeiZuStatusBarUtils.setStatusBarDarkIcon(activity, isDarkFontMode);
            if (success && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 设置View状态栏间距
     * */
    public static void setStatusBarPadding(View view) {
        if (isSupportSetStatusBar()) {
            // Replaces any existing padding; left, right and bottom become zero.
            view.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * 设置View状态栏间距
     */
    public static void setStatusBarMargin(View view) {
        if (isSupportSetStatusBar()) {
            // Throws ClassCastException unless the params are MarginLayoutParams; each call adds
            // the height again, so repeated calls stack the margin.
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.topMargin += getStatusBarHeight();
            view.setLayoutParams(marginLayoutParams);
        }
    }

}
