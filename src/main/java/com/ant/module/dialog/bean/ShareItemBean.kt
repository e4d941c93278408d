/*
 * Pairs a display name with an Int resource id; the companion holds fixed label strings for name.
 */
package com.ant.module.dialog.bean

data class ShareItemBean(val name: String, val resId: Int) {
    companion object {
        const val WX = "微信"
        const val QYP = "朋友圈"
        const val LINK = "链接"
        const val HAIBAO = "海报"
        const val QQ = "QQ"
        const val WB = "微博"
    }
}
