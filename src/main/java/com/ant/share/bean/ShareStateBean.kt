/*
 * Result of one share, carrying the ShareBean it refers to.
 */
package com.ant.share.bean

/**
 * 分享结果
 */
data class ShareStateBean(
        var shareState: Int = -1, var errMessage: String = "",
        var shareBean: ShareBean
) {
    /**
     * Only state 2 counts as success; the default -1 and every other value mean failure.
     */
    fun isShareSuccess(): Boolean {
        return shareState == 2
    }

    override fun toString(): String {
        return "ShareStateBean(shareState=$shareState, errMessage='$errMessage', shareBean=$shareBean), isShareSuccess${isShareSuccess()}"
    }


}
