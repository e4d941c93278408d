/*
 * Turns views and bitmaps into images. A view is drawn onto a new ARGB_8888 bitmap, two bitmaps
 * can be stacked with the second scaled to the first's width, and a bitmap is written to a file as
 * PNG.
 */
package com.ant.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import java.io.File
import java.io.FileOutputStream

//保存图片到本地
fun Bitmap.saveTo(file: File): Boolean {
    return try {
        // An existing file is deleted first; any exception prints its trace and returns false.
        if (file.exists() && file.isFile) {
            file.delete()
        }
        var fos = FileOutputStream(file);
        fos.use {
            // 压缩
            this.compress(Bitmap.CompressFormat.PNG, 100, it);
            it.flush();
            it.close();
        }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

//截取屏幕绘制成图片
fun View.createBitmap(bitWith: Int = this.width, bitHeight: Int = this.height): Bitmap {
    // The defaults are the view's current size, so a view with zero width or height makes
    // createBitmap throw.
    val bitmap = Bitmap.createBitmap(bitWith, bitHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    this.draw(canvas)
    return bitmap
}

//合成图片，bitmapSecond在bitmap的下方合成
fun Bitmap.addBitmap(bitmapSecond: Bitmap): Bitmap {
    // This keeps the second image's aspect ratio at the first's width. A 1080x1920 bitmap over a
    // 540x300 one gives 1080/540*300 = 600 extra rows, so the result is 1080x2520 and the second
    // image is drawn from y=1920.
    val scaleBitmapHeight = width * 1.0f / bitmapSecond.width * bitmapSecond.height
    val newBitmap = Bitmap.createBitmap(
        this.width,
        this.height + scaleBitmapHeight.toInt(),
        this.config
    )
    val canvas = Canvas(newBitmap)
    canvas.drawBitmap(this, null, Rect(0, 0, width, height), null)
    canvas.drawBitmap(
        bitmapSecond, null,
        Rect(0, height, width, height + scaleBitmapHeight.toInt()), null
    )
    return newBitmap
}
