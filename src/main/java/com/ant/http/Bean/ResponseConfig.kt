/*
 * Groups response codes. The success code is read from HttpConfig on each access, and the login
 * code can be changed at runtime.
 */
package com.ant.http.Bean

import com.ant.http.HttpConfig

object ResponseConfig {

    internal val RESPONSE_OK get() = HttpConfig.httpSuccess//请求成功,
    var RESPONSE_LOGIN_FAILT = 401//登录失败
    const val RESPONSE_ERROR_BODY = -3//返回body异常
    const val RESPONSE_ERROR_JSON = -2//解析json错误
    const val RESPONSE_ERROR_NET = -1//网络异常
}
