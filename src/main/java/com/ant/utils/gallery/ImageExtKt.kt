/*
 * Saves an image to the shared gallery, taking a Bitmap, a File, encoded bytes or a file path as a
 * String. On API 28 and below it goes through MediaStore.Images.Media.insertImage. On newer
 * versions it inserts a pending MediaStore row under Pictures/fileDir, streams the data into it,
 * then publishes the row through clearDateExpires. If no data is written, the new row is deleted
 * so that no empty entry is left behind. Both paths return true only when the image has been
 * stored.
 */
@file:JvmName("ImageExtKt")

package com.ant.utils.gallery

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateUtils

import com.ant.utils.toastMessage

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream

/**
 * Success is judged only by insertImage returning a non-blank URI string, and any input type not
 * listed gives false.
 */
private fun Context.saveImageToGalleryOld(bitmap: Any, fileDir: String, fileName: String): Boolean {
    return when (bitmap) {
        is Bitmap -> {
            val fileUrl = MediaStore.Images.Media.insertImage(
                contentResolver,
                bitmap,
                fileName,
                null
            )
            fileUrl.isNullOrBlank().not()
        }

        is File -> {
            val fileUrl = MediaStore.Images.Media.insertImage(
                contentResolver,
                bitmap.path,
                fileName,
                null
            )

            fileUrl.isNullOrBlank().not()
        }

        is ByteArray -> {
            // The bytes must be an encoded image format that BitmapFactory can decode.
            val bitmap1 = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.size)
            val fileUrl = MediaStore.Images.Media.insertImage(
                contentResolver,
                bitmap1,
                fileName,
                null
            )

            fileUrl.isNullOrBlank().not()
        }

        is String -> {
            val fileUrl = MediaStore.Images.Media.insertImage(
                contentResolver,
                bitmap,
                fileName,
                null
            )

            fileUrl.isNullOrBlank().not()
        }

        else -> false
    }
}

fun Context.saveImageToGallery(bitmap: Any, fileDir: String, fileName: String): Boolean {
    // RELATIVE_PATH and IS_PENDING exist only from API 29, which is why the split is made at 28.
    return if (Build.VERSION.SDK_INT <= 28) {
        //Android10(Q)以下方式存储
        saveImageToGalleryOld(bitmap, fileDir, fileName)
    } else {
        //Android10(Q)及以上方式存储
        saveImageToGalleryNew(bitmap, fileDir, fileName)
    }
}

fun Context.saveImageToGalleryNew(bitmap: Any, fileDir: String, fileName: String): Boolean {
    // 设置位置、name、类型
    val relativePath = Environment.DIRECTORY_PICTURES + File.separator + fileDir
    val timeMillis = System.currentTimeMillis()
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        // MediaStore date columns are in seconds, so 1_700_000_000_123 ms becomes 1_700_000_000.
        put(MediaStore.Images.Media.DATE_ADDED, timeMillis / 1000)
        put(MediaStore.Images.Media.DATE_MODIFIED, timeMillis / 1000)
        // The expiry is one day ahead, so a pending row that is never finished can be removed by
        // the system.
        put(MediaStore.Images.Media.DATE_EXPIRES, (timeMillis + DateUtils.DAY_IN_MILLIS) / 1000)
        // IS_PENDING set to 1 hides the row from other apps while the data is being written.
        put(MediaStore.Images.Media.IS_PENDING, 1)
    }
    // 执行insert操作
    val insertUri = contentResolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
    ) ?: let {
        toastMessage(this, "保存失败")
        return false
    }
    // 写入数据
    val outputStream = contentResolver.openOutputStream(insertUri)
    // use yields the value of the when expression, Unit in the branches that don't return, so the
    // elvis branch runs only when openOutputStream returned null. A return inside use still closes
    // the stream.
    outputStream?.use {
        when (bitmap) {
            is Bitmap -> {
                // PNG is lossless, so the quality value 100 has no effect.
                val compress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                if (compress) {
                    clearDateExpires(contentResolver, values, insertUri)
                    return true
                }
            }

            is File -> {
                bitmap.apply {
                    // 把文件写入输出流
                    val fis = FileInputStream(this)
                    fis.use { input ->
                        input.copyTo(it)
                    }
                }
                clearDateExpires(contentResolver, values, insertUri)
                return true
            }

            is ByteArray -> {
                bitmap.apply {
                    // 把byte数组写入输出流
                    val fis = ByteArrayInputStream(this)
                    fis.use { input ->
                        input.copyTo(it)
                    }
                }
                clearDateExpires(contentResolver, values, insertUri)
                return true
            }

            is String -> {
                File(bitmap).apply {
                    // 把文件写入输出流
                    val fis = FileInputStream(this)
                    fis.use { input ->
                        input.copyTo(it)
                    }
                }
                clearDateExpires(contentResolver, values, insertUri)
                return true
            }

            else -> {
            }
        }
    } ?: let {
        // 失败的话删除对应的文件
        contentResolver.delete(insertUri, null, null)
        return false
    }
    // 未写入数据则删除对应的文件
    contentResolver.delete(insertUri, null, null)
    return false
}

/**
 * The insert's ContentValues are reused after clearing, so only IS_PENDING=0 and a null expiry are
 * sent. That makes the row visible and cancels its expiry. Video.Media.DATE_EXPIRES is the same
 * shared MediaColumns column as the image one.
 */
private fun clearDateExpires(
    contentResolver: ContentResolver,
    values: ContentValues,
    insertUri: Uri
) {
    values.clear()
    values.put(MediaStore.Images.Media.IS_PENDING, 0)
    values.putNull(MediaStore.Video.Media.DATE_EXPIRES)
    contentResolver.update(insertUri, values, null, null)
}
