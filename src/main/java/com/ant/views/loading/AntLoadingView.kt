/*
 * Shows a looping loading spinner as this image view's content. The constructor reads a tint color
 * and a duration from XML attributes and installs a LoadingDrawable built from a
 * RotateCircleBuilder. The drawable's animator starts on attach and on becoming visible, and stops
 * on detach or on hiding.
 */
package com.ant.views.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ant.views.R
import com.ant.views.loading.loadbuild.RotateCircleBuilder

class AntLoadingView : AppCompatImageView {
    lateinit var drawable: LoadingDrawable

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        try {
            // 获取包含属性值集合的容器
            val array = context.obtainStyledAttributes(attrs, R.styleable.AntLoadingView)

            // 使用容器取自定义的属性值
            val color = array.getColor(R.styleable.AntLoadingView_load_color,-1)
            // The defaults are 1333 ms for the duration and -1 for the color. As an ARGB int, -1
            // is opaque white, and it is applied as a tint filter.
            val loadTime = array.getInteger(R.styleable.AntLoadingView_load_duration_percent,1333)
            // 回收容器
            array.recycle()
            val builder = RotateCircleBuilder(loadTime.toLong())
            setColorFilter(color)
            setLoadingBuild(builder)
        } catch (e: Exception) {
            e.printStackTrace()
            // Falls back to the default spinner only if no drawable was set before the failure, so
            // later start and stop calls have one to act on.
            if (!::drawable.isInitialized) {
                setColorFilter(-1)
                setLoadingBuild(RotateCircleBuilder(1333L))
            }
        }
    }

    /**
     * 根据多态设置动画
     */
    fun setLoadingBuild(loadingBuilder: LoadingBuilder) {
        drawable = LoadingDrawable(loadingBuilder)
        setImageDrawable(drawable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    //自带生命周期,脱离窗口则停止动画
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The animation runs only when both the changed view, which may be an ancestor, and this
        // view itself are VISIBLE.
        if (visibility == VISIBLE && this.visibility == View.VISIBLE) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    private fun startAnimation() {
        drawable.startAnimation()
    }

    private fun stopAnimation() {
        drawable.stopAnimation()
    }
}
