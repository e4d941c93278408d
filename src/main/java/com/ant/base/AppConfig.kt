/*
 * A singleton config that reads the channel packed into the APK by Walle and uses
 * app_channel_defaul when none is found. A blank value still falls back to getDefaultChannel.
 */
package com.ant.base

import android.content.Context
import com.meituan.android.walle.WalleChannelReader

object AppConfig  : AppBaseConfig() {

    const val app_channel_defaul = "abz_app_guanwang"
    var newVersionName = ""

    @JvmName("isPhoneDevice")
    fun isPhone(): Boolean = isPhone

    fun initConfig(context:Context) {
        val ch = WalleChannelReader.getChannel(context)
        super.initConfig(context,ch ?: app_channel_defaul)
    }

}
