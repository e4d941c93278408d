/*
 * Copies images, given as a Bitmap or as a file, and video files into the device's shared media
 * collections through MediaStore. The image functions run only inside the checkStorePermission
 * callback. On Android 9 and lower they call the deprecated insertImage. On newer versions they
 * insert a pending row with a relative path and a one-day expiry, write the bytes to the returned
 * uri, and then clear the pending flag and the expiry so the item is published. If writing fails
 * with an IOException, the pending row is deleted. The video function follows the same
 * pending-then-publish order, but first reads the file's dimensions and duration.
 */
package com.ant.module.dialog

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateUtils
import com.ant.base.AntBaseActivity
import com.ant.utils.checkStorePermission
import com.ant.utils.logcat
import com.ant.utils.toastMessage
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lets Java code call the Bitmap overload with the activity as a plain first argument under a
 * separate JVM name; it only delegates to the extension below.
 */
@JvmName("saveImageToGalleryOf")
fun saveImageToGallery2(activity: AntBaseActivity, bitmap: Bitmap) = activity.saveImageToGallery2(bitmap)

/**
 * 保存图片到图库
 */
fun AntBaseActivity.saveImageToGallery2(bitmap: Bitmap) {
    //存储权限检验
    checkStorePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // The same instant builds the file name and fills DATE_ADDED and DATE_MODIFIED, which are
        // stored in seconds, hence the division by 1000.
        val now = System.currentTimeMillis()
        // The pattern has one-second resolution, so two saves within the same second build the
        // same fileName.
        val sdf = SimpleDateFormat("yyyyMMdd-HHmmss")
        val dateStr: String = sdf.format(Date(now))
        //拼装文件名
        val fileName = String.format("abz_goods_%s.png", dateStr)
        // API 28 and lower take the legacy call, because RELATIVE_PATH and IS_PENDING exist only
        // from API 29.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {

                // The returned url string is only logged; success is reported whenever no
                // exception is thrown.
                @Suppress("DEPRECATION")
                val url = MediaStore.Images.Media.insertImage(
                    this.contentResolver,
                    bitmap,
                    fileName,
                    null
                )
                logcat("msg-------》$url")
                toastMessage("保存成功")
            } catch (e: Exception) {
                e.printStackTrace()
                toastMessage("保存失败")
            }
        } else {
            // The image lands in a subfolder named abz under the shared Pictures directory.
            val relativePath = Environment.DIRECTORY_PICTURES + File.separator + "abz"
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000)
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000)
            // Expiry is one day ahead: now plus 86,400,000 ms, divided by 1000 to get seconds. If
            // the row is never published, the provider can discard it after that time.
            values.put(MediaStore.MediaColumns.DATE_EXPIRES, (now + TimeUnit.DAYS.toMillis(1)) / 1000)
            // While this is 1, other apps do not see the half-written item.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)
            val resolver = this.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // The return leaves only the permission lambda, so nothing is written and no row
            // exists to clean up.
            if (uri == null) {
                toastMessage("保存失败")
                return@checkStorePermission
            }
            try {
                resolver.openOutputStream(uri)?.use { outputStream ->
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                        // A false result from compress is turned into an IOException so that the
                        // catch below deletes the pending row.
                        throw IOException("compress failed")
                    }
                }
                // The values are cleared so that the update changes only the pending flag and the
                // expiry, not the columns set at insert time.
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                values.putNull(MediaStore.MediaColumns.DATE_EXPIRES)
                resolver.update(uri, values, null, null)
                toastMessage("保存成功")
            } catch (e: IOException) {
                toastMessage("保存失败")
                // Removes the pending row so that no empty or partial entry is left in the
                // collection.
                resolver.delete(uri, null, null)
            }
        }
    }

}
/**
 * 保存图片到图库
 */
fun AntBaseActivity.saveImageToGallery2(bitmap: File,oncall:(path:String)->Unit) {
    //存储权限检验
    checkStorePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        val now = System.currentTimeMillis()
        val sdf = SimpleDateFormat("yyyyMMdd-HHmmss")
        val dateStr: String = sdf.format(Date(now))
        //拼装文件名
        val fileName = String.format("abz_goods_%s.png", dateStr)
        // The legacy path passes the source file's path and its own name to insertImage, not the
        // timestamp-based fileName.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {

                @Suppress("DEPRECATION")
                val url = MediaStore.Images.Media.insertImage(
                    this.contentResolver,
                    bitmap.absolutePath,
                    bitmap.name,
                    null
                )
                logcat("msg-------》$url")
                // The callback receives the source file's absolute path, not a uri or path of the
                // gallery entry.
                oncall(bitmap.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
                toastMessage("保存失败")
            }
        } else {
            val relativePath = Environment.DIRECTORY_PICTURES + File.separator + "abz"
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000)
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000)
            values.put(MediaStore.MediaColumns.DATE_EXPIRES, (now + TimeUnit.DAYS.toMillis(1)) / 1000)
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)
            val resolver = this.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri == null) {
                toastMessage("保存失败")
                return@checkStorePermission
            }
            try {
                // Copies the file's raw bytes as they are, without decoding; the row still
                // declares image/png.
                resolver.openOutputStream(uri)?.use { outputStream ->
                    FileInputStream(bitmap).use { it.copyTo(outputStream) }
                }
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                values.putNull(MediaStore.MediaColumns.DATE_EXPIRES)
                resolver.update(uri, values, null, null)
                // Same callback value as the legacy path, given only after the row has been
                // published.
                oncall(bitmap.absolutePath)
            } catch (e: IOException) {
                logcat("msg-------------------------------${e.message}")
                e.printStackTrace()
                toastMessage("保存失败")
                resolver.delete(uri, null, null)
            }
        }
    }

}


/**
 * Declared suspend so that it can switch to the main dispatcher for the failure toast; all other
 * work runs on the caller's dispatcher.
 */
suspend fun Context.insertVideo(file: File) {
    val retriever = MediaMetadataRetriever()
    val width: Int
    val height: Int
    val duration: Int
    // The !! and toInt calls throw if a metadata key is missing or not numeric, and the finally
    // block still releases the retriever.
    try {
        retriever.setDataSource(file.absolutePath)
        width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()
        duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
    } finally {
        retriever.release()
    }
    val now = System.currentTimeMillis()
    val title: String = file.name
    val fileName: String = file.name
    val values = ContentValues()
    values.put(MediaStore.Video.Media.TITLE, title)
    values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
    // DATE_TAKEN is stored in milliseconds, unlike the second-based DATE_MODIFIED and
    // DATE_EXPIRES.
    values.put(MediaStore.Video.Media.DATE_TAKEN, now)
    values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/Folder")
    values.put(MediaStore.Video.Media.IS_PENDING, 1)
    values.put(MediaStore.Video.Media.DATE_EXPIRES, (System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS) / 1000)
    values.put(MediaStore.Video.Media.DATE_MODIFIED, now / 1000)
    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
    values.put(MediaStore.Video.Media.WIDTH, width)
    values.put(MediaStore.Video.Media.HEIGHT, height)
    // Built from the extracted metadata, for example a width of 1920 and a height of 1080 give
    // "1920x1080".
    values.put(MediaStore.Video.Media.RESOLUTION, width.toString() + "x" + height.toString())
    values.put(MediaStore.Video.Media.SIZE, file.length())
    values.put(MediaStore.Video.Media.DURATION, duration)
    //get  content uri of insert file
    val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)

    //insert file content by uri
    if (uri != null) {
        // Only IOException is caught here; other exceptions propagate and leave the pending row in
        // place until it expires.
        try {
            contentResolver.openOutputStream(uri)?.use{ out ->
                FileInputStream(file).use { it.copyTo(out) }
            }
            //Update column let other app can scan for this file
            values.clear()
            values.put(MediaStore.Video.Media.IS_PENDING, 0)
            values.putNull(MediaStore.Video.Media.DATE_EXPIRES)
            contentResolver.update(uri, values, null, null)
            logcat("msg---------------保存成功")
        } catch (e: IOException) {
            e.printStackTrace()
            // The toast is posted on the main thread because the caller may be running this
            // function on a background dispatcher.
            withContext(Dispatchers.Main) {
                toastMessage("保存失败")
            }
            contentResolver.delete(uri, null, null)
        }
    }
}
