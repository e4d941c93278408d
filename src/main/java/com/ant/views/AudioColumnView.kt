/*
 * Animates a small level meter of three filled bars whose tops are randomized on every draw.
 * onMeasure fixes each bar's horizontal span and their common bottom, and onDraw only picks new
 * tops. start() shows the view and runs a coroutine that calls invalidate() every 200 ms while
 * isStart stays true. stop() clears the flag and hides the view, so the loop ends at its next
 * check. Detaching from the window also clears the flag and cancels the job.
 */
package com.ant.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.ant.base.launchCatch
import com.ant.utils.getDp
import com.ant.utils.getDpf
import java.util.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class AudioColumnView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var mWidth = 0
    private var mHeight = 0f
    private var mRandom = Random()
    private var mPaint = Paint().apply {
        color = Color.parseColor("#BE9B6D")

        style = Paint.Style.FILL
    }

    private var mRect_w = getDp(4)
    private var mRect_margin = getDpf(3)
    private var r1 = RectF()
    private var r2 = RectF()
    private var r3 = RectF()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Bars end at 90% of the view's height, which leaves the bottom tenth empty; for example,
        // a 50 px view puts every bottom at 45.
        mHeight = MeasureSpec.getSize(heightMeasureSpec) * 0.9f
        r1.left = mRect_margin
        r1.right = mRect_margin + mRect_w
        r1.bottom = mHeight
        // Each bar starts one margin after the previous bar's right edge, so with a 4dp width and
        // a 3dp margin the left edges fall at 3, 10 and 17 dp.
        r2.left = r1.right + mRect_margin
        r2.right = r2.left + mRect_w
        r2.bottom = mHeight

        r3.left = r2.right + mRect_margin
        r3.right = r3.left + mRect_w
        r3.bottom = mHeight
    }


    val rantom = 100

    // while started, the column heights are regenerated at random
    var isStart = false
        private set

    var job: Job? = null
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isStart = false
        job?.cancel()
    }

    fun start() {
        // This guard stops a second redraw loop from starting while one is already running.
        if (isStart) return
        visibility = View.VISIBLE
        isStart = true
        job = GlobalScope.launchCatch {
            while (isStart) {
                invalidate()
                delay(200)
            }
        }
    }

    fun stop() {
        isStart = false
        visibility = View.GONE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // nextInt(99) yields 0..98, so a top lands between 0 and 0.98 of mHeight and every bar
        // keeps some height; for example, a height of 45 and a draw of 50 give a top of 22.5.
        r1.top = (mRandom.nextInt(rantom - 1)) * mHeight / rantom
        r2.top = (mRandom.nextInt(rantom - 1)) * mHeight / rantom
        r3.top = (mRandom.nextInt(rantom - 1)) * mHeight / rantom
        canvas.drawRect(r1, mPaint)
        canvas.drawRect(r2, mPaint)
        canvas.drawRect(r3, mPaint)

    }
}
