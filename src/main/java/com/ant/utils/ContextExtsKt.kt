/*
 * Extension helpers for Context, Fragment and BaseAdapter. They run actions on the main thread
 * through one shared handler and read package info, falling back to fixed defaults if the lookup
 * throws. They also check for large screens and build share intents aimed at fixed external
 * activities. Image shares get their stream URIs from getFileUri, while the video share uses a
 * FileProvider URI with the authority packageName + ".fileprovider".
 */
@file:JvmName("ContextExtsKt")

package com.ant.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.BaseAdapter

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import java.io.File

/**
 * Top-level handler bound to the main looper, shared by every runOnUiThreads variant; posted
 * actions queue behind pending main-thread messages.
 */
val mHandler = Handler(Looper.getMainLooper())

/**
 * 扩展方法在主线程运行
 */
fun Context.runOnUiThreads(action: () -> Unit) {
    runOnMainThread(action)
}

fun Fragment.runOnUiThreads(action: () -> Unit) {
    runOnMainThread(action)
}

fun BaseAdapter.runOnUiThreads(action: () -> Unit) {
    runOnMainThread(action)
}

// Runs directly when already on the main thread, otherwise posts to the main handler
private fun runOnMainThread(action: () -> Unit) {
    // On the main thread the action runs synchronously before this returns; from any other thread
    // it is posted and runs later.
    if (Thread.currentThread() != Looper.getMainLooper().thread) {
        mHandler.post {
            action.invoke()
        }
    } else {
        action.invoke()
    }
}


fun Context.getApplicationId(): String {
    return try {
        // The fallback string is returned only when the package lookup throws.
        packageManager.getPackageInfo(this.packageName, 0).packageName
    } catch (e: Exception) {
        e.printStackTrace()
        "com.anthui.log"
    }
}

fun Context.geVersionName(): String {
    return try {
        packageManager.getPackageInfo(this.packageName, 0).versionName
    } catch (e: Exception) {
        e.printStackTrace()
        "1.0.0"
    }
}

fun Context.geVersionCode(): Long {
    return try {
        packageManager.getPackageInfo(this.packageName, 0).run {
            // longVersionCode exists from API 28 and includes the major version bits; older
            // releases only offer the int versionCode, widened here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                longVersionCode
            } else {
                versionCode.toLong()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        1
    }
}

fun Context.isPad(): Boolean {
    // Infix and binds tighter than >=, so the size bits are masked first and then compared; both
    // LARGE and XLARGE layouts count as a pad.
    return resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

/**分享图片到朋友圈*/
fun Context.sharePyqUri(file: File, content: String = "") {
    logcat("msg-----------> start----------------")
    val intent = Intent()
    val comp =
        ComponentName(
            "com.tencent.mm",
            "com.tencent.mm.ui.tools.ShareToTimeLineUI"
        )
    intent.component = comp
    intent.type = "image/*"
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    intent.action = Intent.ACTION_SEND
    val uri = getFileUri(file)
    intent.putExtra(Intent.EXTRA_STREAM, uri)
    intent.putExtra("Kdescription", content)
    startActivity(intent)
}

fun Context.getFileUri(file: File): Uri {
    // From API 24 the file is inserted into MediaStore as an image, adding a gallery entry, and
    // the returned content URI string is parsed; below that a plain file URI is used.
    val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Uri.parse(
            MediaStore.Images.Media.insertImage(
                contentResolver, file.absolutePath, file.name, null
            )
        )
    } else {
        Uri.fromFile(file) // 7.0以下获取Uri
    }
    return uri
}

/**分享图片到微信, 可批量*/
fun Context.shareToWxImageUri(list: List<File>) {
    val uris = java.util.ArrayList<Uri>()
    // Each file is inserted separately, giving one URI per file in list order.
    list.forEach {
        uris.add(getFileUri(it))
    }
    val intent = Intent()
    val comp: ComponentName = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
    intent.component = comp
    intent.type = "image/*"
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    intent.action = Intent.ACTION_SEND_MULTIPLE
    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
    startActivity(intent)
}

/**分享视频到微信*/
fun Context.shareToWxVideoUri(file: File) {
    val intent = Intent()
    val comp: ComponentName = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
    intent.component = comp
    intent.type = "video/*"
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    intent.action = Intent.ACTION_SEND
    // A video can't go through getFileUri, which stores the file as an image.
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    intent.putExtra(Intent.EXTRA_STREAM, uri)
    startActivity(intent)
}
