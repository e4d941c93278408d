/*
 * Sizes a ViewPager to the height of the child at index currentItem, but never below minHeight,
 * which is the screen height minus 120dp. After the normal measure, that child is measured with
 * the incoming specs. Its height is resolved against the parent's height mode, and the result
 * replaces the measured height while the width is kept.
 */
package com.ant.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ant.utils.getDp
import com.ant.utils.getScreenHeight

class AutoHeightViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var minHeight = getScreenHeight() - getDp(120)
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var tempMeasureSpec = heightMeasureSpec
        //测量顺序是先测量自身，再测量child
        var view = getChildAt(currentItem)//当前pager
        if (null != view) {
            view.measure(widthMeasureSpec, tempMeasureSpec)
        }
        val h = measureHeight(tempMeasureSpec, view)
        // The height is raised to minHeight here, so a 300 px page on a screen whose minHeight
        // works out to 1500 is measured at 1500.
        tempMeasureSpec = if (h < minHeight) minHeight else h
        setMeasuredDimension(measuredWidth, tempMeasureSpec)
    }

    private fun measureHeight(measureSpec: Int, view: View?): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        var specSize = MeasureSpec.getSize(measureSpec)
        // EXACTLY keeps the parent's size. AT_MOST caps the child height, so a limit of 800 with a
        // child of 950 gives 800. UNSPECIFIED uses the child height, or 0 when there is no child.
        if (specMode != MeasureSpec.EXACTLY) {
            val h = view?.measuredHeight ?: 0
            specSize = if (specMode == MeasureSpec.AT_MOST) Math.min(h, specSize) else h

        }
        return specSize
    }
}
