// Stand-in for Umeng's common SDK (com.umeng.commonsdk): analytics set-up. Keeps the settings it is given; sends nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    var appKey: String? = null
        private set
    var channel: String? = null
        private set
    var deviceType = DEVICE_TYPE_PHONE
        private set
    var pushSecret: String? = null
        private set
    var isPreInit = false
        private set
    var isInit = false
        private set
    var logOn = false
        private set
    var encryptOn = false
        private set

    /**
     * Unlike Umeng's SDK, which uses the context to set itself up, this stub ignores it and only
     * records the arguments.
     */
    @JvmStatic
    fun preInit(context: Context, appKey: String?, channel: String?) {
        this.appKey = appKey
        this.channel = channel
        isPreInit = true
    }

    @JvmStatic
    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        this.appKey = appKey
        this.channel = channel
        this.deviceType = deviceType
        this.pushSecret = pushSecret
        isInit = true
    }

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        logOn = enabled
    }

    @JvmStatic
    fun setEncryptEnabled(enabled: Boolean) {
        encryptOn = enabled
    }
}
