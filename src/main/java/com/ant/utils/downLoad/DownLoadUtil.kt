/*
 * Wraps a URL in a default GET request on one shared OkHttpClient and returns the call without
 * starting it.
 */
package com.ant.utils.downLoad

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

object DownLoadUtil {
    val okHttpClient = OkHttpClient()

    fun download(url: String): Call {
        val request = Request.Builder()
            .url(url)
            .build()

        return okHttpClient.newCall(request)
    }
}
