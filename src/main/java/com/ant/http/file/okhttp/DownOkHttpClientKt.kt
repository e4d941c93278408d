/*
 * Turns an OkHttp call into a suspending download, and adds a timestamp formatter. down enqueues
 * the call and resumes with the response body on success, after optionally copying it to a file.
 * It also reports success or failure to the listener as a FileResponseBean. Copying the body is
 * what drains ProgressResponseBody and so drives the progress events.
 */
@file:JvmName("DownOkHttpClientKt")

package com.ant.http.file.okhttp

import com.ant.http.file.FileResponseBean
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.Response
import okhttp3.ResponseBody

suspend fun okhttp3.Call.down(listener: ((FileResponseBean) -> Unit)? = null, file: File? = null) =
    suspendCoroutine<ResponseBody> { continuation ->
        enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                listener?.let {
                    var responseBean = FileResponseBean(FileResponseBean.STATE_FAIL)
                    responseBean.errMsg = "下载失败"
                    it.invoke(responseBean)
                }
            }

            override fun onResponse(call: okhttp3.Call, response: Response) {
                // Goes on only for a 2xx response whose length is not exactly 0, so an unknown
                // length of -1 passes. A null body passes this check but then falls through to the
                // failure path below.
                if (response.isSuccessful && (null == response.body || 0L != response.body?.contentLength())) {
                    response.body?.let { body ->
                        //下载文件
                        file?.let {
                            FileOutputStream(it).use { fous ->
                                body.byteStream().use { inputStream ->
                                    inputStream.copyTo(fous)
                                }
                            }
                        }
                        // Both counts are set to the content length, so getProgress reports 100
                        // when the length is known and 0 when it is -1.
                        listener?.let {
                            var responseBean = FileResponseBean(FileResponseBean.STATE_SUCCESS)
                            responseBean.byteCount = response.body?.contentLength() ?: 0
                            responseBean.byteTotalCount = response.body?.contentLength() ?: 0
                            it.invoke(responseBean)
                        }

                        // When a file was given, the body handed back has already been read to its
                        // end.
                        continuation.resume(body)
                        return
                    }
                }
                response.close()
                listener?.let {
                    var responseBean = FileResponseBean(FileResponseBean.STATE_FAIL)
                    responseBean.errMsg = "下载失败"
                    it.invoke(responseBean)
                }
            }
        })
    }


/**
 * 返回的时间戳格式化为日期
 *
 * @return yyyy-MM-dd HH:mm:ss SSS
 */
fun Long.getDateTime(): String {
    // 如果是10位的是秒，转成毫秒
    val tempTime = if (this.toString().length == 10) {
        // A 10-digit value is treated as seconds, so 1234567890 becomes 1234567890000 ms; any
        // other length is taken as milliseconds.
        this * 1000
    } else {
        this
    }

    // 直接格式化时间戳=========》》》》
    return java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", java.util.Locale.getDefault())
        .format(java.util.Date(tempTime))
}
