/*
 * Checks phone numbers and reads or writes the clipboard. isPhone accepts any 11-character string
 * that begins with "1". getPaste returns the text of the first clip item, or "" when there is no
 * clipboard service, clip, item or text. copyString stores plain text under the label and shows a
 * toast for success or failure.
 */
package com.ant.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils

/**
 * 是否是手机号
 */
fun String.isPhone(): Boolean {
    // 手机号判断，仅验证长度、开头数字
    return !TextUtils.isEmpty(this) && (this.length == 11 && this.startsWith("1"))
}


/**
 * 获取粘贴板数据
 */
fun Context.getPaste(): String {
    val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return ""
    val data = clipboard.primaryClip ?: return ""
    var msg = ""
    if (data.itemCount > 0) {
        val item = data.getItemAt(0)
        msg = item.text?.toString() ?: ""
        logcat("msg---------> $msg")
    }
    return msg
}

/**
 * 复制到粘贴板
 */
fun Context.copyString(string: String, label: String = "label") {
    val clipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: run {
        toastMessage(this,"复制失败")
        return
    }
    clipboard.setPrimaryClip(ClipData.newPlainText(label, string))
    toastMessage(this,"复制成功")
}
