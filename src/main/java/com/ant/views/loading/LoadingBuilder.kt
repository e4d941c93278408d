/*
 * Base for a loading animation: a subclass supplies paint setup, per-frame value computation and
 * drawing, while this class owns a looping 0-to-1 ValueAnimator and a shared Paint. On each
 * animator tick, computeUpdateValue receives the fraction and then the invalidateSelf callback
 * runs. The owning drawable sets that callback, and it leads to a redraw that calls draw.
 */
package com.ant.views.loading

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.view.animation.LinearInterpolator
import com.ant.utils.getDp

//抽象类不可被new,子类重写后可调用
abstract class LoadingBuilder(val duration : Long = 1333) : ValueAnimator.AnimatorUpdateListener {

    //动画更新回调
    var invalidateSelf: (() -> Unit)? = null
    private var DEFAULT_SIZE = 56f
    //最大大小
    protected val mAllSize  = (56f * 0.5f - 12).getDp()

    @JvmName("allSizeOf")
    protected fun getMAllSize() = mAllSize

    protected val viewCenterX :Float
        get() = mViewWidth * 0.5f
    protected val viewCenterY :Float
        get() = mViewHeight * 0.5f

    //视图大小默认是DEFAULT_SIZE dp
    val mViewWidth: Int

    val mViewHeight: Int
    init {
        mViewWidth = DEFAULT_SIZE.getDp()
        mViewHeight = mViewWidth
    }

    //给Child继承的时候,动画执行流程是共用的，变化的是View,每个View初始化的Paint都不同
    val mFullPaint: Paint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        //initPaint如果返回true, 则交给初始化的地方去处理Paint
        if (!initPaint(paint)) {
            paint.apply {
                style = Paint.Style.FILL
                color = Color.BLACK
                isFilterBitmap = true
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
            }
        }
        paint
    }

    //矩形范围内的动画流程是值的更新到重绘
    val mAnimator: ValueAnimator by lazy {
        // Runs linearly from 0 to 1 over the duration and repeats forever. With the default of
        // 1333 ms, a value of 0.5 arrives about 667 ms into each cycle.
        ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = this@LoadingBuilder.duration
            interpolator = LinearInterpolator()
            addUpdateListener(this@LoadingBuilder)
        }
    }

    /**初始画Paint, 有些绘制需要自定义Paint
     * 实现里返回true, mFullPaint使用自定义的Paint
     * 只需做一些属性(计算)的初始化，绘制交给后面的方法
     */
    abstract fun initPaint(paint: Paint): Boolean

    //设置透明度
    fun setAlpha(alpha: Int) {
        mFullPaint.alpha = alpha
    }

    //设置颜色
    fun setColorFilter(colorFilter: ColorFilter?) {
        mFullPaint.colorFilter = colorFilter
    }

    //开始动画
    fun startAnimation() {
        // Nothing happens when the animator is already started or running, so repeated attach and
        // visibility calls don't restart the cycle from 0.
        if (!mAnimator.isStarted)
            if (!mAnimator.isRunning)
                mAnimator.start()
    }

    //停止动画
    fun stopAnimation() {
        mAnimator.end()
    }

    /**
     * 子类根据绘制的内容实现
     */
    abstract fun draw(canvas: Canvas)

    /**
     * 根据动画值更新,重绘等
     */
    protected abstract fun computeUpdateValue(animatedValue: Float)

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val value = animation?.animatedValue
        if (value is Float) {
            computeUpdateValue(value)
            invalidateSelf?.let {
                it()
            }
        }
    }
}
