/*
 * isPlat is true only for channels starting with abz_plat_ on non-phone devices.
 */
package com.ant.base

object AppChannel {

    /**
     * 平台渠道且不是手机
     */
    fun isPlat(): Boolean {
        return AppConfig.app_channel.startsWith("abz_plat_") && !AppConfig.isPhone
    }
}
