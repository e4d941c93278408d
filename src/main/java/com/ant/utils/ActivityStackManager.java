/*
 * Tracks the app's live activities in a static stack of weak references fed by lifecycle
 * callbacks, and finishes them on request. register must be called with the Application before
 * anything is recorded. onActivityCreated pushes, onActivityStarted records the latest started
 * activity, and onActivityDestroyed removes the entry and clears that record. The public methods
 * pop, search or drain the shared stack and send each result through finish, which skips null,
 * finishing or destroyed activities. Nothing here is synchronized.
 */
package com.ant.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.music.player.lib.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * activity 管理类
 *
 */
@SuppressWarnings("WeakerAccess")
public final class ActivityStackManager {

    private static final String TAG = "ActivityStackManager";
    /**
     * One entry per created activity in creation order, newest on top; entries are weak, so a
     * collected activity reads back as null.
     */
    private static final ActivityStack STACK = new ActivityStack();
    /**
     * Most recently started activity, checked first by peek; reset to null when any activity is
     * destroyed, after which peek falls back to the stack top.
     */
    private static WeakReference<Activity> sTopActivity = null;

    /**
     * 注册 注册生命周期
     *
     * @param application Application
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new OnActivityLifeCycleCallBack());
    }

    /**
     * 返回上一页 调用activity的finish()
     */
    public static void pop() {
        // Removes the top entry before finishing it, so the later destroy callback finds nothing
        // left to remove; an empty stack or a collected entry gives null, which finish ignores.
        Activity pop = STACK.popFromStack();
        finish(pop);
        Logger.d(TAG, "pop = " + pop);
    }

    /**
     * 关闭除指定页面外的所有页面
     */
    public static void removeWithOutRunningActivity(String className) {
        // Keeps the match found deepest in the stack: walking down from the top, each new match
        // finishes the one held before it. E.g. stack A,B,A (top last) with className "A": the top
        // A is held, B is finished, then the bottom A replaces the held one, which is finished,
        // and only the bottom A is pushed back.
        Activity activity = null;
        while (!STACK.isEmpty()) {
            Activity pop = STACK.popFromStack();
            if (pop != null) {
                // Compares simple names only, so same-named classes from different packages all
                // count as matches.
                if (pop.getClass().getSimpleName().equals(className)) {
                    finish(activity);
                    activity = pop;
                } else {
                    finish(pop);
                }
            }
        }
        // When nothing matched, the stack ends empty and nothing is pushed back.
        if (activity != null) {
            STACK.pushToStack(activity);
        }
    }

    /*
     * 退出指定页面
     */
    public static void finishActivity(String className) {
        // Stack iterates oldest first, so only the earliest matching activity is finished; its
        // entry stays until the destroy callback removes it.
        finish(STACK.findActivity(className));
    }

    /**
     * activity 是否存在
     */
    public static boolean isExist(String activityClassName) {
        return STACK.findActivity(activityClassName) != null;
    }

    /**
     * 上下文是否有效
     *
     * @param context 上下文
     * @return true 有效， false 无效
     */
    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Any other non-null context, such as the application, counts as valid.
        return true;
    }

    private static void finish(Activity activity) {
        if (isContextValid(activity)) {
            activity.finish();
        }
    }

    /**
     * 退出app
     */
    public static void exit() {
        Logger.d(TAG, ">>>>>>>>>>>>>>>>>>> exit <<<<<<<<<<<<<<<<<<<");
        finishAll();
        Logger.d(TAG, ">>>>>>>>>>>>>>>>>>> Complete <<<<<<<<<<<<<<<<<<<");
    }

    private static void finishAll() {
        // Pops every entry, including ones whose activity was already collected; those yield null
        // and finish skips them.
        while (!STACK.isEmpty()) {
            finish(STACK.popFromStack());
        }
    }

    /**
     * 返回栈顶 activity
     */
    public static Activity peek() {
        Activity peek;
        // Prefers the last started activity over the stack top, which is the newest created one.
        if (sTopActivity != null && sTopActivity.get() != null) {
            peek = sTopActivity.get();
        } else {
            peek = STACK.peekFromStack();
        }
        Logger.d(TAG, "peek = " + peek);
        return peek;
    }


    private static class ActivityStack {

        private final Stack<WeakReference<Activity>> activityStack = new Stack<>();

        public boolean isEmpty() {
            return activityStack.isEmpty();
        }

        void pushToStack(Activity activity) {
            activityStack.push(new WeakReference<>(activity));
        }

        Activity popFromStack() {
            if (!activityStack.isEmpty()) {
                // The reference may already be cleared, so this can return null even when the
                // stack was not empty.
                return activityStack.pop().get();
            }
            return null;
        }

        Activity peekFromStack() {
            if (!activityStack.isEmpty()) {
                return activityStack.peek().get();
            }
            return null;
        }

        void removeFromStack(Activity activity) {
            int index = -1;
            // Searches oldest first and removes only the first entry holding this instance;
            // cleared entries are left in place.
            for (int i = 0, size = activityStack.size(); i < size; i++) {
                WeakReference<Activity> item = activityStack.get(i);
                if (item != null && activity == item.get()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                activityStack.remove(index);
            }
        }

        Activity findActivity(String activityClassName) {
            for (WeakReference<Activity> item : activityStack) {
                Activity activity = item.get();
                if (activity != null && activity.getClass().getSimpleName().equals(activityClassName)) {
                    return activity;
                }
            }
            return null;
        }
    }


    private static class OnActivityLifeCycleCallBack implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            STACK.pushToStack(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            sTopActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            STACK.removeFromStack(activity);
            // Cleared even when the destroyed activity is not the recorded top one.
            sTopActivity = null;
        }
    }
}
