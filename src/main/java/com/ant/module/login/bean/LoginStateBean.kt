package com.ant.module.login.bean

/**
 * 登录成功/失败状态bean
 */
class LoginStateBean(
    val isLoginSuccess: Boolean,
    val errMessage: String? = null
)
