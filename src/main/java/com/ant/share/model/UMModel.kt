/*
 * Holds Umeng and WeChat settings in a singleton and applies them to the SDK. setUMConfig must run
 * first because it fills the lateinit application, which setWxConfig's default, init and preInit
 * all read; calling any of them earlier throws UninitializedPropertyAccessException. setWxConfig
 * passes the WeChat keys and the file-provider authority straight to PlatformConfig. After that,
 * preInit(true) or init starts UMConfigure with the stored values.
 */
package com.ant.share.model

import android.app.Activity
import android.content.Context
import android.util.Log
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

object UMModel {

    private lateinit var application: Context
    private var isDebug = false
    private var appID = ""
    private var channel = "default"
    private var pushSecret = ""
    private var wxAppId = ""
    private var wxAppSeckey = ""
    private var fileprovider = ""

    fun setUMConfig(
            context: Context,
            appId: String,
            channel: String = "default",
            pushSecret: String = "",
            isDebug: Boolean = false
    ): UMModel {
        UMModel.application = context
        UMModel.appID = appId
        UMModel.channel = channel
        UMModel.pushSecret = pushSecret
        UMModel.isDebug = isDebug
        return this
    }

    /**
     * The default authority adds a suffix to the package name, e.g. package com.foo.app gives
     * com.foo.app.fileprovider.
     */
    fun setWxConfig(
            appId: String,
            appSeckey: String,
            fileprovider: String = application.packageName() + ".fileprovider"
    ): UMModel {
        this.wxAppId = appId
        this.wxAppSeckey = appSeckey
        PlatformConfig.setWeixin(appId,appSeckey)
        PlatformConfig.setWXFileProvider(fileprovider)
        return this
    }

    fun init() {
        Log.e("msg","msg----初始化")
        UMConfigure.init(
                application, appID, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret
        )
        // Debug turns SDK logging on and encryption off; non-debug does the reverse.
        if (isDebug) {
            UMConfigure.setLogEnabled(true)
            UMConfigure.setEncryptEnabled(false)
        } else {
            UMConfigure.setLogEnabled(false)
            UMConfigure.setEncryptEnabled(true)

        }
    }

    /**
     * 预初始化
     */
    fun preInit(init:Boolean=false) {
        UMConfigure.preInit(application, appID, channel)
        // With init true, init follows preInit at once, using the same stored values.
        if(init) init()
    }

    fun isInstallWx(context: Activity): Boolean {
        return UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN)
    }
}
