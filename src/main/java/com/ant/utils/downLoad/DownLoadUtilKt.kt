/*
 * Turns an OkHttp call into a suspend function that saves the response body as saveDir/fileName.
 * The call is enqueued on OkHttp's own threads, and the coroutine resumes with the written File
 * only after the whole body has been copied, flushed and closed. A network error, a non-success
 * status, an unknown body length or an exception while writing is reported only as a short text
 * through the optional onFailure callback.
 */
@file:JvmName("DownLoadUtilKt")

package com.ant.utils.downLoad

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

suspend fun Call.down(saveDir: String, fileName: String, onFailure: ((message: String) -> Unit)? = null): File {
    return suspendCoroutine { continuation ->
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onFailure?.invoke("下载失败")
            }

            override fun onResponse(call: Call, response: Response) {
                var inputStream: InputStream? = null
                var fos: FileOutputStream? = null
                try {
                    inputStream = response.body!!.byteStream()
                    if (!response.isSuccessful) {
                        onFailure?.invoke("下载失败")
                        return
                    }
                    val total = response.body!!.contentLength()
                    // contentLength() returns -1 when the server sends no length, so a body
                    // without a Content-Length header is rejected here.
                    if (total < 0) {
                        onFailure?.invoke("文件不存在")
                        return
                    }
                    val file = File(saveDir, fileName)
                    // FileOutputStream opens in truncate mode, so an existing file with the same
                    // name is overwritten.
                    fos = FileOutputStream(file)

                    val bos = BufferedOutputStream(fos)
                    inputStream.copyTo(bos)
                    bos.flush()
                    bos.close()
                    // Resuming after close means the caller never gets a file that is still being
                    // written.
                    continuation.resume(file)
                } catch (e: Exception) {
                    onFailure?.invoke("下载失败")
                } finally {
                    // close errors are ignored
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                    }
                    try {
                        fos?.close()
                    } catch (e: IOException) {
                    }
                }
            }
        })
    }
}
