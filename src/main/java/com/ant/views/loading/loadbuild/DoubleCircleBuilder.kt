/*
 * Draws a loading spinner of two arcs in one paint: a 270-degree outer arc and a 90-degree inner
 * arc that turn in opposite directions as computeUpdateValue feeds in the animation fraction.
 */
package com.ant.views.loading.loadbuild

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

import com.ant.views.loading.LoadingBuilder

class DoubleCircleBuilder : LoadingBuilder() {
    /**
     * 外环角度
     */
    private val OUTER_CIRCLE_ANGLE = 270

    /**
     * 内环角度
     */
    private val INTER_CIRCLE_ANGLE = 90
    var outR = getMAllSize()
    /**
     * With outR 50, inR is 30 and initPaint's stroke is 12.
     */
    var inR = outR * (1 - 0.4f)
    /**
     * Built lazily on first draw, so later changes to outR, inR or the center are ignored.
     */
    private val mOuterCircleRectF: RectF by lazy {
        RectF(
            viewCenterX - outR,
            viewCenterY - outR, viewCenterX + outR, viewCenterY + outR
        )
    }
    private val mInnerCircleRectF: RectF by lazy {
        RectF(
            viewCenterX - inR,
            viewCenterY - inR, viewCenterX + inR, viewCenterY + inR
        )
    }

    private var mRotateAngle = 0

    override fun initPaint(paint: Paint): Boolean {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = (inR * 0.4f).toFloat()
        paint.color = Color.WHITE
        paint.isDither = true
        paint.isFilterBitmap = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        return true
    }


    /**
     * At mRotateAngle 90 the outer arc starts at 90 degrees and the inner arc at 180.
     */
    override fun draw(canvas: Canvas) {
        //外环
        canvas.drawArc(
            mOuterCircleRectF, (mRotateAngle % 360).toFloat(),
            OUTER_CIRCLE_ANGLE.toFloat(), false, mFullPaint
        )
        //内环
        canvas.drawArc(
            mInnerCircleRectF, (270 - mRotateAngle % 360).toFloat(),
            INTER_CIRCLE_ANGLE.toFloat(), false, mFullPaint
        )
    }

    override fun computeUpdateValue(animatedValue: Float) {
        // A fraction of 0.25 gives 90 degrees.
        mRotateAngle = (360 * animatedValue).toInt()
    }

}
