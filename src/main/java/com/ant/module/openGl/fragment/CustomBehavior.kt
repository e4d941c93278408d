/*
 * Gives the app bar a behavior that logs every touch and intercept call and treats a cancel event
 * at (0,0) with no meta keys specially. For that event it consumes the event outright when the
 * bar's top is at or above -711. Otherwise it reads the inherited private scroller by reflection,
 * aborts a fling that is still running and also consumes the event. Every other case falls through
 * to the base behavior.
 */
package com.ant.module.openGl.fragment

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class CustomBehavior(context: Context?, atts: AttributeSet?) :
    AppBarLayout.Behavior(context, atts) {

    private fun loge(tag: String?, msg: String) {
        Log.e(tag, msg)
    }

    /**
     * 收到位于 (0,0) 的 CANCEL 事件时，停止 HeaderBehavior 中未完成的滑动并消费该事件
     */
    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {

        loge("onTouchEvent", "actionId-- " + getString(ev) + "  Y-- " + ev.y)
        if (ev.action == MotionEvent.ACTION_CANCEL
            && ev.x == 0f && ev.y == 0f && ev.metaState == 0
        ) {
            loge(
                "onTouchEvent",
                "actionId-- " + ev.action + "  top-- " + child.top + "  botto, --- " + child.bottom + "  parent top-- " + parent.top
            )
            // For example, a top of -800 returns true here, so neither the scroller nor the base
            // handler sees the event.
            if (child.top <= -711) return true
            // Three superclass steps from CustomBehavior reach the class two levels above
            // AppBarLayout.Behavior, where the scroller field is declared.
            val scroller = javaClass.getSuperclass()?.superclass?.superclass?.getDeclaredField(
                "scroller"
            )
            scroller?.setAccessible(true)
            val result = scroller?.get(this)
            if (result != null && result is OverScroller) {
                if (!result.isFinished()) {
                    loge("onInterceptTouchEvent", "abortAnimation-- ")
                    result.abortAnimation()
                    // True is returned only after an abort, so a finished or null scroller lets
                    // the event reach super.onTouchEvent.
                    return true
                }
            }
        }
        return super.onTouchEvent(parent, child, ev)
    }

    /**
     * Maps the action to a log label. Because ev.action keeps the pointer index bits, a second
     * pointer going down prints as the raw number 261.
     */
    fun getString(ev: MotionEvent): String {
        var s: String = ""
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                s = "ACTION_DOWN"
            }
            MotionEvent.ACTION_MOVE -> {
                s = "MotionEvent.ACTION_MOVE"
            }
            MotionEvent.ACTION_UP -> {
                s = "ACTION_UP"
            }
            MotionEvent.ACTION_CANCEL -> {
                s = "ACTION_CANCEL"
            }
            MotionEvent.ACTION_SCROLL -> {
                s = "ACTION_SCROLL"
            }
            else -> {
                s = ev.action.toString()
            }
        }
        return s
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        loge("onInterceptTouchEvent", "actionId-- " + getString(ev) + "  Y-- " + ev.y)
        // Only logs here and leaves the decision to the base behavior.
        return super.onInterceptTouchEvent(parent, child, ev)
    }
}
