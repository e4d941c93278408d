/*
 * Registers an existing video file in the MediaStore video collection. It first reads the width,
 * height and duration with MediaMetadataRetriever and releases the retriever even if reading
 * fails. It then inserts a row that points at the file's absolute path. Below Android Q that
 * insert alone is the result. From Q on, the file's bytes are also copied into the new item, and
 * the row is updated to mark it not pending. If no output stream can be opened, the row is deleted
 * and false is returned.
 */
@file:JvmName("VideoExtKt")

package com.ant.utils.gallery

import android.content.ContentValues
import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Build
import android.provider.MediaStore

import java.io.File
import java.io.FileInputStream

fun Context.saveVideoToGallery(file: File): Boolean {
    val mediaMetadataRetriever = MediaMetadataRetriever()
    var width: Int? = null
    var height: Int? = null
    var duration: Int? = null
    try {
        // An exception here is not caught, so it reaches the caller after release has run.
        mediaMetadataRetriever.setDataSource(file.absolutePath)
        // toInt throws if the metadata string is not an integer, and a missing key leaves the
        // value null.
        width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()
        height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
        duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt()
    } finally {
        mediaMetadataRetriever.release()
    }

    val currentTimeMillis = System.currentTimeMillis()
    val values = ContentValues(9).apply {
        put(MediaStore.Video.Media.TITLE, file.name)
        put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
        // DATE_TAKEN is stored in milliseconds, while DATE_MODIFIED below is stored in seconds.
        put(MediaStore.Video.Media.DATE_TAKEN, currentTimeMillis)
        put(MediaStore.Video.Media.DATE_MODIFIED, currentTimeMillis / 1000)
        put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        put(MediaStore.Video.Media.DATA, file.absolutePath)
        put(MediaStore.Video.Media.WIDTH, width)
        put(MediaStore.Video.Media.HEIGHT, height)
        // For example, 1920 and 1080 give "1920x1080"; missing metadata gives "nullxnull".
        put(MediaStore.Video.Media.RESOLUTION, "${width}x${height}")
        put(MediaStore.Video.Media.SIZE, file.length())
        put(MediaStore.Video.Media.DURATION, duration)
    }
    val insertUri = contentResolver.insert(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values
    )
    insertUri?.let {
        // Before Q, the DATA path points the row at the existing file, so nothing needs to be
        // copied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return true
        val outputStream = contentResolver.openOutputStream(insertUri)
        outputStream?.use {
            file.apply {
                val fis = FileInputStream(this)
                fis.use { input ->
                    input.copyTo(it)
                    values.clear()
                    values.put(MediaStore.Video.Media.IS_PENDING, 0)
                    values.putNull(MediaStore.Video.Media.DATE_EXPIRES)
                    contentResolver.update(insertUri, values, null, null)
                }
            }
            return true
        } ?: run {
            // 失败的话删除对应的文件
            contentResolver.delete(insertUri, null, null)
            return false
        }
    }
    // This is reached only when insert returned no URI.
    return false
}
