/*
 * Adds click debouncing, soft keyboard show, hide and state checks, and visibility toggles for
 * views and activities. Debouncing keeps the last accepted click time as a view tag under
 * R.id.click_time, so the state lives on the views, not in the listener. Keyboard helpers look up
 * InputMethodManager on each call.
 */
package com.ant.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.View
import com.ant.demo.R
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

// 过滤连续点击，默认1.3秒内的重复点击无效
const val filterRepeatClickTime = 1300

// 键盘隐藏
const val KEYBOARD_HIDE = "keyboard_hide"

// 键盘显示
const val KEYBOARD_SHOW = "keyboard_show"

/**
 * 为View设置点击监听，过滤时间内的多次点击只响应一次
 * @param time 过滤时间
 * @param click 点击的方法
 */
fun View.setClickListener(
    time: Int = filterRepeatClickTime,
    click: (v: View) -> Unit
) {
    // Passes a null filterView, so the view's own tag is the debounce clock.
    setClickListener(null, time, click)
}

/**
 * 为View设置点击监听，某个View的不断的多次点击事件后只响应一次
 * @param filterView 过滤时间的view，若为空则使用自己
 * @param time 过滤时间
 * @param click 点击的方法
 */
fun View.setClickListener(
    filterView: View? = null,
    time: Int = filterRepeatClickTime,
    click: (v: View) -> Unit
) {
    setOnClickListener {
        filterRepeatClick(filterView, time, click)
    }
}

/**
 * view连续点击过滤，过滤时间内只响应第一次点击事件
 */
fun View.filterRepeatClick(
    time: Int = filterRepeatClickTime,
    click: (View) -> Unit
) {
    filterRepeatClick(null, time, click)
}

/**
 * view连续点击过滤，过滤时间内只响应第一次点击事件
 * @param filterView 过滤时间的view，若为空则使用自己
 */
fun View.filterRepeatClick(
    filterView: View? = null,
    time: Int = filterRepeatClickTime,
    click: (View) -> Unit
) {
    // A shared filterView lets several views debounce against one clock, and its tag is read
    // instead of this view's.
    val lastClickTime = if (filterView == null) {
        this.getTag(R.id.click_time)
    } else {
        filterView.getTag(R.id.click_time)
    }
    val thisClickTime = System.currentTimeMillis()
    // Clicks that come too early return without touching the tag, so the window runs from the last
    // accepted click. After one at 1000 ms, a click at 2000 ms is dropped (1000 < 1300) and one at
    // 2400 ms passes.
    if (lastClickTime != null && lastClickTime is Long && thisClickTime - lastClickTime < time) {
        return
    }

    // Both tags are stamped, so the view also stays debounced on its own, not only through
    // filterView.
    this.setTag(R.id.click_time, thisClickTime)
    filterView?.setTag(R.id.click_time, thisClickTime)
    click(this)
}

/**
 * 判断软键盘是否展开
 */
fun Activity.isShowKeyboard(): Boolean {
    // 应用可以显示的区域。此处包括应用占用的区域，以及ActionBar和状态栏，但不含设备底部的虚拟按键。
    val r = Rect()
    val activityRoot = window.decorView
    // 获取当前界面可视部分
    activityRoot.getWindowVisibleDisplayFrame(r)
    val heightDiff = r.bottom - r.top
    // 获取decorView的高度
    val screenHeight = activityRoot.height
    // 可视区域占比不超过0.75时认为键盘已弹出
    val ratio = heightDiff * 1.toDouble() / screenHeight
    // Example: a 1800 px visible frame over a 2400 px decorView gives 0.75, which counts as shown.
    // A zero decorView height gives Infinity or NaN, so the result is false.
    return ratio <= 0.75
}

/**
 * 关闭软键盘
 */
fun EditText.hideSoftKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
    if (imm is InputMethodManager) {
        imm.hideSoftInputFromWindow(this.windowToken, 0)
    }
}

/**
 * 显示隐藏
 * @param isGone true时 隐藏，否则显示
 */
fun View.setVisibleGone(isGone: Boolean) {
    this.visibility = if (isGone) View.GONE else View.VISIBLE
}

/**
 * 显示隐藏
 * @param isInvisible true时 隐藏，否则显示
 */
fun View.setVisibleInvisible(isInvisible: Boolean) {
    this.visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
}

/**
 * 判断当前键盘是显示还是隐藏
 * 以decorView是否已挂载到窗口为依据
 */
fun Activity.checkKeyboardStatus(activity: Activity): String {
    val decorView: View? = activity.window.peekDecorView()
    // Only checks that the decorView exists and is attached to a window; it does not ask the input
    // method.
    return if (decorView != null && decorView.windowToken != null) {
        KEYBOARD_SHOW
    } else {
        KEYBOARD_HIDE
    }
}

/**
 * 隐藏键盘
 */
fun Activity.hideKeyboard() {
    val status = checkKeyboardStatus(this)
    if (KEYBOARD_HIDE != status) {
        val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view: View? = currentFocus
        // currentFocus may be null, in which case a null token is passed.
        inputMethodManager.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

fun EditText.showSoftInput() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    this.isFocusable = true
    this.isFocusableInTouchMode = true
    this.requestFocus()

    inputMethodManager.showSoftInput(
        this,
        0,
        object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                // If the input method reports that the keyboard stayed or became hidden, it is
                // toggled once more on the main thread.
                if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN
                    || resultCode == InputMethodManager.RESULT_HIDDEN
                ) {
                    val im = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    if (im is InputMethodManager) {
                        im.toggleSoftInput(0, 0)
                    }
                }
            }
        })
    // Runs right after the request above, without waiting for the receiver's result.
    inputMethodManager.toggleSoftInput(
        InputMethodManager.SHOW_FORCED,
        InputMethodManager.HIDE_IMPLICIT_ONLY
    )
}

// 切换键盘显示，隐藏
fun EditText.toggleSoftInput() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.toggleSoftInput(0, 0)
}

fun EditText.showSoftInputDelay(delayTime: Long = 100) {
    // Zero or negative shows the keyboard at once. Otherwise the call is posted to the view's
    // queue after delayTime ms.
    if (delayTime <= 0) {
        this.showSoftInput()
    } else {
        this.postDelayed(
            {
                this.showSoftInput()
            }
            , delayTime
        )
    }
}

/**
 * JvmName avoids a JVM signature clash with the extension, which also compiles to a static method
 * taking an Activity.
 */
@JvmName("isShowKeyboardOf")
fun isShowKeyboard(activity: Activity): Boolean = activity.isShowKeyboard()

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
