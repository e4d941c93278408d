/*
 * Draws a grey dashed vertical line down the horizontal middle of the view over its full height.
 * The paint is set up once, at construction.
 */
package com.ant.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ant.utils.getDp

class DividerVie(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var mPaint: Paint = Paint()

    init {
        val per1 = getDp(4)
        val per2 = getDp(2)
        val lineW = getDp(2)
        val lineC = Color.parseColor("#D8D8D8")
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.color = lineC
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = lineW.toFloat()
        // The intervals alternate dash and gap: getDp(4) is drawn, then getDp(2) is skipped,
        // repeating from phase 0.
        mPaint.pathEffect = DashPathEffect(floatArrayOf(per1.toFloat(), per2.toFloat()), 0f)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Example: a width of 10 puts the line at x = 5.
        val startX = width * 0.5f
        canvas?.drawLine(startX, 0f, startX, height.toFloat(), mPaint)
    }
}
