/*
 * WeChat login result built by UMLoginModel. Equality uses only state and msg, since the body
 * properties are outside the constructor.
 */
package com.ant.share.bean

data class UserInfoBean(val state: Int, val msg: String) {
    var weChatUserInfoBean: WeChatUserInfoBean? = null
    var hashMap: Map<String, String>? = null
    override fun toString(): String {
        return "UserInfoBean(state=$state, msg=$msg)"
    }


}
