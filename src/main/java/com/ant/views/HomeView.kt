/*
 * Bobs this frame layout up and down forever with a translationY animation that is built on first
 * access and started at construction. Companion state shared by all instances alternates the bob
 * direction and staggers start delays, so neighbouring views drift out of step.
 */
package com.ant.views

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.ant.utils.MathUtil
import com.ant.utils.getDpf

class HomeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val animator: ObjectAnimator by lazy {
        // First use flips the shared direction, so successive instances bob opposite ways.
        val num = if (direction) 10.getDpf() else -10.getDpf()
        direction = !direction
        val animator = ObjectAnimator.ofFloat(
            this@HomeView,
            "translationY",
            0f,
            num,
            0f,
            -num,
            0f
        )

        var s = MathUtil.random(1, 4)
        // Bumping a repeat of the previous instance's slot keeps two consecutive views from
        // sharing a delay; for example s=2 gives a 598 ms delay.
        if (s == position) {
            s++
        }
        position = s

        animator.startDelay = (s * 299L)
        animator.interpolator = LinearInterpolator()
        animator.duration = 3000
        animator.repeatMode = ObjectAnimator.RESTART
        animator.repeatCount = ObjectAnimator.INFINITE

        return@lazy animator
    }

    init {
        startAnimator()
    }

    fun startAnimator() {
        animator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts after a detach, since cancel clears isStarted.
        if (!animator.isStarted) {
            animator.start()
        }
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        var position = 0
        var direction = true
    }


}
