/*
 * Extensions for view-holder lookups, bitmap resizing and asset decoding. Span helpers wrap a
 * holder's TextView in SpanUtils.
 */
package com.ant.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

fun BaseViewHolder.getRecyclerView(@IdRes viewId: Int): RecyclerView = getView(viewId)

fun BaseViewHolder.setSpanText(@IdRes viewId: Int): SpanUtils = SpanUtils.with(getView<TextView>(viewId))

fun BaseViewHolder.setSpanText(@IdRes viewId: Int,item:SpanUtils.() -> Unit){
    // The lambda configures SpanUtils before create() applies the text; the one-argument overload
    // leaves create() to its caller.
    SpanUtils.with(getView<TextView>(viewId)).apply(item).create()
}

/**
 * 压缩图片到指定的宽高
 * @receiver Bitmap
 * @param dst_w Float
 * @param dst_h Float
 * @return Bitmap
 */
fun Bitmap.imageScale(dst_w:Float, dst_h:Float):Bitmap {
    val  src_w = width;
    val src_h = height;
    // Each axis scales on its own, so the aspect ratio changes: 200x100 to 100x100 gives 0.5 and
    // 1.0.
    val scale_w = dst_w / src_w;
    val scale_h = dst_h / src_h;
    val  matrix = Matrix();
    matrix.postScale(scale_w, scale_h);
    return Bitmap.createBitmap(this, 0, 0, src_w, src_h, matrix, true);
}



/**
 *  参数带路径和文件名
 * @param filePath String
 * @return Bitmap?
 */
fun Context.getAssetsBitmap (filePath: String, fileName: String): Bitmap? {
    var bitmap: Bitmap? = null
    try {
        // Path and name join with "/", as "img" and "a.png" give "img/a.png"; open or decode
        // failures are printed and null is returned.
        val inputStream = assets.open("$filePath/$fileName")
        bitmap = BitmapFactory.decodeStream(inputStream)
        inputStream.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return bitmap
}
