/*
 * Adapts a LoadingBuilder to the Drawable API. Drawing, alpha and color filter go to the builder,
 * the builder's fixed view size becomes the intrinsic size, and start and stop calls pass straight
 * through.
 */
package com.ant.views.loading

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class LoadingDrawable(private val loadingBuilder: LoadingBuilder): Drawable() {

    init {
        // Links the builder's per-tick callback to this drawable's invalidation, so each animator
        // frame repaints the view hosting it.
        loadingBuilder.invalidateSelf={
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        //调用子类绘制方法
        loadingBuilder.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        loadingBuilder.setAlpha(alpha)
    }
    
    override fun setColorFilter(colorFilter: ColorFilter?) {
        loadingBuilder.setColorFilter(colorFilter)
    }

    override fun getIntrinsicWidth(): Int {
        return loadingBuilder.mViewWidth
    }

    override fun getIntrinsicHeight(): Int {
        return loadingBuilder.mViewHeight
    }

    fun startAnimation() {
        loadingBuilder.startAnimation()
    }

    fun stopAnimation() {
        loadingBuilder.stopAnimation()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
