package com.ant.utils

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.ant.base.BaseFragment
import com.ant.base.user.UserHelper
import com.ant.module.login.activity.LoginActivity
import java.io.File

/**
 * next runs only when logged in. Otherwise login is opened and next is dropped, not resumed
 * afterwards.
 */
fun Context.checkLogin(next: () -> Unit) {
    if (UserHelper.isLogin()) {
        next()
    } else {
        startNewActivity(LoginActivity::class.java) {
            // Here this is the Context receiver. The Application context needs NEW_TASK to start
            // an activity.
            if (this is Application) {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}

/**
 * This uses the Fragment overload, so the fragment must be attached.
 */
fun BaseFragment.checkLogin(next: () -> Unit) {
    if (UserHelper.isLogin()) {
        next()
    } else {
        startNewActivity(LoginActivity::class.java)
    }
}

fun Context.getPackageName(): String {
    return try {
        // If the package lookup throws, the fixed fallback name below is returned.
        packageManager.getPackageInfo(packageName, 0).packageName
    } catch (e: Exception) {
        e.printStackTrace()
        "com.torbetia.abzai"
    }
}

fun Context.geVersionName(): String {
    return try {
        packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: Exception) {
        e.printStackTrace()
        "1.0.0"
    }
}

fun Context.geVersionCode(): Long {
    return try {
        val info = packageManager.getPackageInfo(packageName, 0)
        // From API 28 longVersionCode also carries versionCodeMajor in its high 32 bits. Older
        // versions only have the int versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode
        } else {
            info.versionCode.toLong()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        1L
    }
}

fun Context.isPad(): Boolean {
    // Masks the size bits. LARGE and XLARGE both count as a pad.
    return resources.configuration.screenLayout and
            Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
//分享朋友圈
fun Context.sharePyqUri(file: File, content: String = "") {
    "msg-----------> start----------------".logcat()
    val intent = Intent()
    // The target is a fixed component. startActivity throws ActivityNotFoundException when it is
    // not installed.
    val comp = ComponentName(
        "com.tencent.mm",
        "com.tencent.mm.ui.tools.ShareToTimeLineUI"
    )
    intent.component = comp
    intent.type = "image/*"
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    intent.action = Intent.ACTION_SEND
    intent.putExtra(Intent.EXTRA_STREAM, getFileUri(file))
    // The caption text is passed in this extra, and the default is empty.
    intent.putExtra("Kdescription", content)
    this.startActivity(intent)
}

fun Context.getFileUri(file: File): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        //content://media/external/images/media/46308 格式
        Uri.parse(
            MediaStore.Images.Media.insertImage(
                this.contentResolver,
                file.absolutePath,
                file.name,
                null
            )
        )
    } else {
        //file:///storage/emulated/0/DCIM/Camera/1483686616937.jpg 格式
        Uri.fromFile(file)
    }
}

//微信发图片
fun Context.shareToWxImageUri(list: List<File>) {
    val uris = ArrayList<Uri>()
    // Each file is inserted separately, and list order is kept.
    list.forEach {
        uris.add(getFileUri(it))
    }
    val n = Intent()
    val componentName = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
    n.component = componentName
    n.type = "image/*"
    n.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    n.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    // SEND_MULTIPLE expects an ArrayList of URIs under EXTRA_STREAM.
    n.action = Intent.ACTION_SEND_MULTIPLE
    n.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
    this.startActivity(n)
}

//微信发视频
fun Context.shareToWxVideoUri(file: File) {
    val componentName = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
    val n = Intent()
    n.component = componentName
    n.type = "video/*"
    n.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    n.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    n.action = Intent.ACTION_SEND
    n.putExtra(Intent.EXTRA_STREAM, getFileUri(file))
    this.startActivity(n)
}
