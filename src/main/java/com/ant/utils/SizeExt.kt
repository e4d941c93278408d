/*
 * Converts between dp, sp and pixels and reports screen size, all from the system Resources
 * display metrics held in the private metrics value rather than from any Activity's resources.
 * Forward conversions use TypedValue.applyDimension. Reverse conversions divide by density or
 * scaledDensity, and use 1 when that value is zero or below. The @JvmName functions expose the
 * same values as plain functions for Java callers.
 */
package com.ant.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

/**
 * dp-px
 *
 */

private val metrics = Resources.getSystem().displayMetrics

//dp to px
val Float.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, metrics).toInt()

/**
 * Truncates toward zero: at density 2.75, 1.dp is 2.75 cut to 2.
 */
val Int.dp: Int
    get() = this.toFloat().dp

val Double.dp: Int
    get() = this.toFloat().dp

//dp to px
val Float.dpf: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, metrics)

/**
 * Keeps the fraction: at density 2.75, 1.dpf is 2.75.
 */
val Int.dpf: Float
    get() = this.toFloat().dpf

val Double.dpf: Float
    get() = this.toFloat().dpf

//sp to px
val Float.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, metrics)

val Int.sp: Float
    get() = this.toFloat().sp

/**
 * Rounds to the nearest whole dp and returns it as a Float: 10 px at density 3 gives 3.
 */
val Float.pxToDp: Float
    get() = (this / metrics.density + (if (this >= 0) 0.5f else -0.5f)).toInt().toFloat()

val Double.pxToDp: Float
    get() = this.toFloat().pxToDp

/**
 * Does no rounding, unlike pxToDp: 10 px at density 3 gives 3.333.
 */
val Float.toDp: Float
    get() = this / if (metrics.density <= 0) 1f else metrics.density

val Int.toDp: Float
    get() = this.toFloat().toDp

val Float.toSp: Float
    get() = this / if (metrics.scaledDensity <= 0) 1f else metrics.scaledDensity

val Int.toSp: Float
    get() = this.toFloat().toSp

//获取屏幕的宽度
val screenWidth: Int
    get() = metrics.widthPixels

//获取屏幕的高度
val screenHeight: Int
    get() = metrics.heightPixels

/**
 * get applicaton real display height
 */
fun Context.screenRealHeight(): Int {
    // Real metrics include the system bars. If the display is null, the empty DisplayMetrics
    // leaves the height at 0.
    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val dm = DisplayMetrics()
    display?.apply {
        getRealMetrics(dm)
    }
    return dm.heightPixels
}

@JvmName("getDpOf")
fun getDp(dp: Int): Int = dp.dp

@JvmName("getDpOfInt")
fun Int.getDp(): Int = dp

@JvmName("getDpfOf")
fun getDpf(dp: Int): Float = dp.dpf

@JvmName("getDpfOfInt")
fun Int.getDpf(): Float = dpf

@JvmName("getScreenWidthOf")
fun getScreenWidth(): Int = screenWidth

@JvmName("getScreenHeightOf")
fun getScreenHeight(): Int = screenHeight

@JvmName("getDpOfFloat")
fun Float.getDp(): Int = dp
