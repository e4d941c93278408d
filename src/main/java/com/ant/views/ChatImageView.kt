/*
 * Sizes a chat image to its bitmap's pixel dimensions, shrinking wide bitmaps to maxWidth while
 * keeping the aspect ratio. Drawables that are not BitmapDrawable, and bitmaps with a zero side,
 * keep the size chosen by the normal measure.
 */
package com.ant.views

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ant.utils.getDpf

/**
 * 设置聊天图片的宽高 宽不能超过 200
 */
class ChatImageView(context: Context, attributeSet: AttributeSet?) :
    AppCompatImageView(context, attributeSet) {

    // renamed getter so it does not clash with ImageView.getMaxWidth()
    @get:JvmName("getMaxWidth_2")
    val maxWidth = getDpf(200)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val drawable = getDrawable()

        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            if (bitmap.width != 0 && bitmap.height != 0) {
                var h = bitmap.height
                var w = bitmap.width
                if (bitmap.width > maxWidth) {
                    w = maxWidth.toInt()
                    // The height scales by the same ratio as the width; for example, with maxWidth
                    // at 600 px, a 1200x900 bitmap is measured at 600x450.
                    h = (maxWidth / bitmap.width * h).toInt()
                    scaleType = ScaleType.CENTER_CROP
                } else {
                    // FIT_XY is used because the view then matches the bitmap's own size, so the
                    // image is drawn without scaling.
                    scaleType = ScaleType.FIT_XY

                }
                setMeasuredDimension(w, h)
            }
        }
    }

}
