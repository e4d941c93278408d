/*
 * Writes a Bitmap to a path as a quality-100 JPEG; use closes the stream even if compress throws.
 */
package com.ant.utils

import android.graphics.Bitmap
import java.io.FileOutputStream

object BitmapUtils {
    /**
     * 保存拍照图片: 以 jpg 写入 fileName, 文件夹由调用处建好
     */
    fun saveBitmap(bitmap: Bitmap, fileName: String) {
        FileOutputStream(fileName).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
    }
}
