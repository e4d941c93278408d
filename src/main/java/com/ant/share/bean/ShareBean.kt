/*
 * Mutable description of one share request, read field by field by whatever performs the share.
 */
package com.ant.share.bean

import com.umeng.socialize.bean.SHARE_MEDIA

class ShareBean {
    companion object {
        const val SHARE_WEB = 0
        const val SHARE_IMG_URL = 1
        const val SHARE_IMG_LOCAL = 2
        const val SHARE_WEB_VIDEO = 3
    }

    /**
     * Meant to hold one of the four companion constants; nothing here checks the value.
     */
    var shareType = SHARE_WEB
    var imgUrl: String = ""
    var shareContent: String = ""
    var shareTitle: String = ""
    var shareUrl: String = ""
    /**
     * Defaults to WeChat when the caller sets no platform.
     */
    var sharePlatform: SHARE_MEDIA = SHARE_MEDIA.WEIXIN
    var shareTag: Any? = null

    /**
     * shareType is left out of this text.
     */
    override fun toString(): String {
        return "ShareBean(imgUrl='$imgUrl', shareContent='$shareContent', shareTitle='$shareTitle', shareUrl='$shareUrl', sharePlatform=$sharePlatform, shareTag='$shareTag')"
    }


}
