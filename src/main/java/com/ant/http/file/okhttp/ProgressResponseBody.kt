/*
 * Wraps a ResponseBody so every read from its source reports (bytes read so far, content length)
 * to the listener, on whichever thread reads the body. Type and length come from the wrapped body.
 */
package com.ant.http.file.okhttp

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(private val responseBody: ResponseBody, val listener: ((Long, Long) -> Unit)? = null) :
        ResponseBody() {

    private var bufferedSource :BufferedSource? = null

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        // The wrapped source is built once and cached, so repeated source() calls share one
        // running count.
        if (null == bufferedSource) {
            // 包装
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    /**
     * 读取，回调进度接口
     * @param source Source
     * @return Source
     */
    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            // 当前读取字节数
            var totalBytesRead = 0L

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                // The listener fires on every read, including the final one that returns -1, so a
                // 3000-byte body read as 2048 then 952 bytes reports (2048, 3000), (3000, 3000),
                // then (3000, 3000) again.
                val bytesRead = super.read(sink, byteCount)
                // read()返回读取的字节数，如果已经读取完，返回-1
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0L

                // 回调，如果contentLength()不知道长度，会返回-1
                listener?.invoke(totalBytesRead, responseBody.contentLength())

                return bytesRead
            }
        }
    }
}
