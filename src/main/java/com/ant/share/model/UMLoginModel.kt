/*
 * Runs a WeChat login through the Umeng share SDK and reports the outcome to loginListener as a
 * UserInfoBean whose state encodes the result: -1 not installed, 0 success, -2 empty data, 1
 * cancelled, 2 error. loginWx checks the install first, then sets a share config and asks for
 * platform info. Every SDK callback except onStart maps to exactly one report.
 */
package com.ant.share.model

import android.app.Activity
import com.ant.share.bean.UserInfoBean
import com.ant.share.bean.WeChatUserInfoBean
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

object UMLoginModel {

    fun loginWx(context: Activity, loginListener: (UserInfoBean) -> Unit) {
        // Returns early, so without WeChat no config is set and no SDK request is made.
        if (!UMModel.isInstallWx(context)) {
            loginListener.invoke(UserInfoBean(-1, "您没有安装微信或微信版本过低"))
            return
        }
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        // The config is applied before getPlatformInfo below, so that request runs with it.
        UMShareAPI.get(context).setShareConfig(config)
        UMShareAPI.get(context).getPlatformInfo(context, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {
            }

            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                // Copies nine known keys into the typed bean. A missing key leaves that field
                // null, and the full map is kept in hashMap as well.
                if (data != null) {
                    val weChatUserInfoBean = WeChatUserInfoBean()
                    weChatUserInfoBean.gender = data["gender"]
                    weChatUserInfoBean.openid = data["openid"]
                    weChatUserInfoBean.iconurl = data["iconurl"]
                    weChatUserInfoBean.uid = data["uid"]
                    weChatUserInfoBean.city = data["city"]
                    weChatUserInfoBean.province = data["province"]
                    weChatUserInfoBean.country = data["country"]
                    weChatUserInfoBean.name = data["name"]
                    weChatUserInfoBean.unionid = data["unionid"]
                    UserInfoBean(0, "授权成功").apply {
                        this.weChatUserInfoBean = weChatUserInfoBean
                        this.hashMap = data
                    }.let {
                        loginListener.invoke(it)
                    }
                } else {
                    loginListener.invoke(UserInfoBean(-2, "授权失败（数据返回为空）"))
                }
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                loginListener.invoke(UserInfoBean(1, "用户取消"))
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                loginListener.invoke(UserInfoBean(2, "授权失败"))
                // The Throwable is only printed, and the listener gets a fixed message without its
                // details.
                t?.printStackTrace()
            }

        })
    }

}
