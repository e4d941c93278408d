/*
 * Wraps JSON as an OkHttp request body typed application/json; the map version serialises with
 * Gson and then reuses the string version.
 */
package com.ant.utils

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 转换成json格式的请求体
 *
 */
fun HashMap<String, Any>.toJsonRequestBody(): RequestBody {
    return Gson().toJson(this).toJsonRequestBody()
}

fun String.toJsonRequestBody(): RequestBody {
    val mediaType = "application/json".toMediaType()
    return toRequestBody(mediaType)
}
