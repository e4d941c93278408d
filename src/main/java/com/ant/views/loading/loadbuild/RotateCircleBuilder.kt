/*
 * Animates a loading spinner: computeUpdateValue turns the animation fraction into a start angle,
 * and draw strokes the fixed sweep from that angle using the round-capped white paint that
 * initPaint configures.
 */
package com.ant.views.loading.loadbuild

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

import com.ant.views.loading.LoadingBuilder

/**
 * 旋转圆弧: 一段 270 度的圆弧, 每个 duration 转一圈
 */
class RotateCircleBuilder(duration: Long) : LoadingBuilder(duration) {

    private val CIRCLE_ANGLE = 270

    /**
     * Computed once, on first access, from the size and centre at that moment; later changes to
     * either do not move the arc.
     */
    private val mCircleRectF: RectF by lazy {
        val r = getMAllSize().toFloat()
        RectF(viewCenterX - r, viewCenterY - r, viewCenterX + r, viewCenterY + r)
    }

    private var mRotateAngle = 0

    override fun initPaint(paint: Paint): Boolean {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = getMAllSize() * 0.25f
        paint.color = Color.WHITE
        paint.strokeCap = Paint.Cap.ROUND
        return true
    }

    override fun draw(canvas: Canvas) {
        canvas.drawArc(mCircleRectF, mRotateAngle.toFloat(), CIRCLE_ANGLE.toFloat(), false, mFullPaint)
    }

    override fun computeUpdateValue(animatedValue: Float) {
        // Truncates to whole degrees: 0.5 gives 180, and 0.999 gives 359.
        mRotateAngle = (360 * animatedValue).toInt()
    }
}
