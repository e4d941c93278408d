/*
 * A vertically centred loading panel: a spinning image above a caption that steps through a list
 * of strings at a fixed interval. startAnimation starts the spin and a main-thread caption loop,
 * and stopAnimator ends the load. The loop and stopAnimator share isLoadFinish as a handshake:
 * whichever arrives second clears the spin and calls setVisibleGone(true). runId lets a newer
 * start silence an older loop.
 */
package com.ant.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.utils.dp
import com.ant.utils.logcat
import com.ant.utils.setVisibleGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LoadView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    var isLoadFinish = false
    /**
     * Bumped on each start. A loop whose captured id no longer matches stops without touching the
     * view.
     */
    private var runId = 0
    lateinit var imageView: ImageView
    lateinit var textView: TextView

    init {
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        orientation = LinearLayout.VERTICAL
        addView(addImageView())
        addView(addTextView())
    }

    private fun addImageView(): View {
        imageView = ImageView(context)
        imageView.apply {
            val width = 180.dp
            val height = width
            layoutParams = ViewGroup.LayoutParams(width, height)
            imageView.background = resources.getDrawable(R.mipmap.bg_load2)
        }
        return imageView
    }

    private fun addTextView(): View {
        textView = TextView(context)
        textView.apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    0,
                    30.dp,
                    0,
                    0
                )
            }

            text = "正在生成您的分析报告，请稍后..."
        }
        return textView
    }

    /**
     * Loaded once and reused by every run; the linear interpolator keeps the spin at a constant
     * rate.
     */
    val loadAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.anim_load_rato).apply {
            interpolator = LinearInterpolator()
        }
    }

    fun startAnimation(list: List<String>, delayTime: Long = 300L) {
        isLoadFinish = false
        // Example: starting twice gives ids 1 and 2, and the first loop sees 1 != 2 at its next
        // check and returns.
        val id = ++runId
        setVisibleGone(false)
        imageView.startAnimation(loadAnimation)

        GlobalScope.launchCatch(Dispatchers.Main) {
            list.forEach {
                if (id != runId) return@launchCatch
                logcat("string-->  $it")
                withContext(Dispatchers.Main) { textView.text = it }
                // With 3 strings and the default 300 ms, the caption changes at 0, 300 and 600 ms,
                // and the loop ends near 900 ms.
                delay(delayTime)
            }

            if (id != runId) return@launchCatch
            // If stopAnimator already ran, say at 500 ms in that run, teardown happens here;
            // otherwise only the flag is set and stopAnimator tears down later.
            if (isLoadFinish) {
                imageView.clearAnimation()
                setVisibleGone(true)
            }
            isLoadFinish = true
        }
    }

    /** 停止动画 */
    fun stopAnimator() {
        if (isLoadFinish) {
            imageView.clearAnimation()
            setVisibleGone(true)
        }
        isLoadFinish = true
    }

}
