package com.ant.utils

import android.util.Log

/**
 * 调试日志, written only while UtilConfig.isDebug
 */
fun logcat(msg: String) {
    if (UtilConfig.isDebug) Log.d("logcat", msg)
}

@JvmName("logcatOf")
fun String.logcat() = logcat(this)
