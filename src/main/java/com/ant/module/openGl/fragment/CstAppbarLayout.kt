/*
 * Supplies its own AppBarLayout behavior that, on top of the normal intercept handling, stops any
 * unfinished header fling when a cancel event arrives at (0,0) with no meta keys. The behavior
 * reads the private scroller field of an ancestor class through reflection and aborts it. The
 * intercept result from the base class is returned unchanged.
 */
package com.ant.module.openGl.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ant.utils.logcat
import com.google.android.material.appbar.AppBarLayout

class CstAppbarLayout : AppBarLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    override fun getBehavior(): CoordinatorLayout.Behavior<AppBarLayout> {
        // A new anonymous behavior is built on each call, so no instance is kept between calls.
        val baseBeh: BaseBehavior<AppBarLayout> = object : BaseBehavior<AppBarLayout>() {
            // 收到位于 (0,0) 的 CANCEL 事件时，停止 HeaderBehavior 中未完成的滑动
            override fun onInterceptTouchEvent(
                parent: CoordinatorLayout,
                child: AppBarLayout,
                ev: MotionEvent
            ): Boolean {
                val reslet = super.onInterceptTouchEvent(parent, child, ev)
                logcat("reslet== $reslet")
                if (ev.getAction() == MotionEvent.ACTION_CANCEL
                    && ev.x == 0f && ev.y == 0f && ev.metaState == 0
                ) {
                    // Two superclass steps from this anonymous class lead past BaseBehavior to the
                    // class that declares the field, and getDeclaredField searches only that one
                    // class.
                    val scroller = javaClass.getSuperclass()?.superclass?.getDeclaredField(
                        "scroller"
                    )
                    scroller?.setAccessible(true)
                    val result = scroller?.get(this)

                    // A null field value or a scroller that has already finished leaves nothing to
                    // stop.
                    if (result != null && result is OverScroller && !result.isFinished()) {
                        result.abortAnimation()
                    }
                }
                return reslet
            }
        }
        return baseBeh
    }
}
