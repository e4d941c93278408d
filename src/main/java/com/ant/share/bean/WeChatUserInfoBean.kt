/*
 * Mutable holder for the WeChat user profile fields; each is a nullable String that stays null
 * until set.
 */
package com.ant.share.bean

/**
 * 微信授权返回的用户信息
 */
class WeChatUserInfoBean {
    var gender: String? = null
    var openid: String? = null
    var iconurl: String? = null
    var uid: String? = null
    var city: String? = null
    var province: String? = null
    var country: String? = null
    var name: String? = null
    var unionid: String? = null
}
