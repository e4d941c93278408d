/*
 * Holds app and device facts that initConfig fills from the given Context through the ContextExt
 * helpers. A blank channel argument falls back to getDefaultChannel. Subclasses can override that
 * default and getAppDeviceId.
 */
package com.ant.base

import android.content.Context

abstract class AppBaseConfig {
    var isDebug = false
    var isPhone: Boolean = true
        private set

    var app_channel = ""
        private set
    var applicationId = ""
        private set
    var versionName = ""
        private set
    var versionCode = 1L
        private set
    var deviceId = ""
        private set
    var deviceName = "设备"

    fun initConfig(context: Context , app_channel:String = "") {
        deviceId =  getAppDeviceId(context)
        applicationId = context.getApplicationId()
        versionName = context.geVersionName()
        versionCode = context.geVersionCode()
        // isPad treats large and larger screen layouts as tablets, which makes isPhone false for
        // them.
        isPhone = !context.isPad()
        this.app_channel = if (app_channel.isBlank())getDefaultChannel() else app_channel
    }

    open fun getDefaultChannel(): String {
        return "android_app_guanwang"
    }

    open fun getAppDeviceId(context:Context): String {
        return "android"
    }
}
