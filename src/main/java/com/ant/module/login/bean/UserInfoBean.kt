package com.ant.module.login.bean

import com.ant.base.user.UserBean

/**
 * 用户信息bean
 */
data class UserInfoBean(
    val userinfo: UserBean = UserBean()
)
