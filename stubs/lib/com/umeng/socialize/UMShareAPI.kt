// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize): WeChat counts as present, and a WeChat sign-in hands back
// the one profile in UMShareAPI.profile (a fresh copy each time).
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import com.umeng.socialize.bean.SHARE_MEDIA

class UMShareAPI private constructor() {
    var config: UMShareConfig? = null
        private set

    fun setShareConfig(config: UMShareConfig) {
        this.config = config
    }

    fun isInstall(activity: Activity, platform: SHARE_MEDIA): Boolean = true

    fun getPlatformInfo(activity: Activity, platform: SHARE_MEDIA, listener: UMAuthListener) {
        listener.onStart(platform)
        listener.onComplete(platform, ACTION_GET_PROFILE, HashMap(profile))
    }

    companion object {
        const val ACTION_GET_PROFILE = 2

        private val instance = UMShareAPI()

        /** The WeChat profile a sign-in returns, under the keys the app reads. */
        @JvmStatic
        val profile: MutableMap<String, String> = linkedMapOf(
            "uid" to "stub-unionid",
            "unionid" to "stub-unionid",
            "openid" to "stub-openid",
            "name" to "微信用户",
            "gender" to "男",
            "iconurl" to "",
            "profile_image_url" to "",
            "city" to "",
            "province" to "",
            "country" to ""
        )

        @JvmStatic
        fun get(context: Context): UMShareAPI = instance
    }
}
