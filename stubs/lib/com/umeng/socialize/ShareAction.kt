// Stand-in for Umeng share's ShareAction (com.umeng.socialize): a share that completes at once (onStart, then onResult)
// and is recorded in ShareAction.shared.
package com.umeng.socialize

import android.app.Activity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.BaseMediaObject

class ShareAction(val activity: Activity) {
    var sharePlatform: SHARE_MEDIA? = null
        private set
    var text: String? = null
        private set
    var media: BaseMediaObject? = null
        private set
    private var callback: UMShareListener? = null

    fun setPlatform(platform: SHARE_MEDIA): ShareAction {
        sharePlatform = platform
        return this
    }

    fun withText(text: String): ShareAction {
        this.text = text
        return this
    }

    fun withMedia(media: BaseMediaObject): ShareAction {
        this.media = media
        return this
    }

    fun setCallback(listener: UMShareListener): ShareAction {
        callback = listener
        return this
    }

    fun share() {
        callback?.onStart(sharePlatform)
        shared.add(this)
        callback?.onResult(sharePlatform)
    }

    companion object {
        /** Every share made, oldest first. */
        @JvmStatic
        val shared: MutableList<ShareAction> = java.util.Collections.synchronizedList(mutableListOf())
    }
}
