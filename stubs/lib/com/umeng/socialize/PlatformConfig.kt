// Stand-in for Umeng share's PlatformConfig (com.umeng.socialize): keeps the WeChat keys and file provider it is given.
package com.umeng.socialize

object PlatformConfig {
    var weixinAppId: String? = null
        private set
    var weixinAppSecret: String? = null
        private set
    var wxFileProvider: String? = null
        private set

    @JvmStatic
    fun setWeixin(appId: String?, appSecret: String?) {
        weixinAppId = appId
        weixinAppSecret = appSecret
    }

    @JvmStatic
    fun setWXFileProvider(authority: String?) {
        wxFileProvider = authority
    }
}
