/*
 * Configures UMModel with the app key and AppConfig channel, then adds the WeChat credentials.
 */
package com.ant.base

import android.content.Context
import com.ant.share.model.UMModel

object UmengSdk {
    fun init(context: Context){
        UMModel.setUMConfig(context, "YOUR_UMENG_APP_KEY", AppConfig.app_channel, "", true).setWxConfig("YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET")
    }
}
