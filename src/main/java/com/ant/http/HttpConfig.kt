/*
 * Global mutable settings written by HttpManager.Builder; the timeouts are in seconds and are read
 * once, when the shared OkHttpClient is built.
 */
package com.ant.http

import okhttp3.Interceptor

object HttpConfig {

    var isDebug: Boolean = false
    var isInitHttpConfig: Boolean = false

    val mInterceptors = mutableListOf<Interceptor>()

    var HTTP_TIME_OUT_CONNECTION: Long = 30
    var HTTP_TIME_OUT_WRITE: Long = 30
    var HTTP_TIME_OUT_READE: Long = 30

    var httpSuccess = 1
    var HTTP_BASE_URL = ""
    var proxyEnable = true //代理
}
