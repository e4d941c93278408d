/*
 * Wraps another RequestBody, passing its type and length through, and reports upload progress by
 * routing the write through a counting ForwardingSink. Each written chunk adds to a running count,
 * and the listener is posted to a main-thread Handler with that count and the total. Only the
 * first writeTo call reports progress; isFirst is cleared afterwards, so later writes of the same
 * body send no callbacks.
 */
package com.ant.http.file

import android.os.Handler
import android.os.Looper
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class FileRequestBody(private val requestBody: RequestBody, val listener: ((Long, Long) -> Unit)? = null) :
    RequestBody() {

    private var bufferedSink : BufferedSink? = null

    internal val handler = Handler(Looper.getMainLooper())

    public var isFirst = true;
    // 重写调用实际的请求体的contentType
    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        // A new counting sink is made for each writeTo, so its byte count starts again from zero.
        bufferedSink = sink(sink).buffer()

        // 写入
        requestBody.writeTo(bufferedSink!!)
        // 必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink?.flush()
        isFirst = false
    }

    // 重写调用实际的请求体的contentLength
    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    private fun sink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            // 当前写入字节数
            var writtenBytesCount = 0L

            // 总字节长度，避免多次调用contentLength()方法
            var totalBytesCount = 0L

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                if (totalBytesCount == 0L) {
                    totalBytesCount = contentLength()
                }
                // 增加当前写入的字节数
                writtenBytesCount += byteCount

                // 实现上传进度回调
                if (isFirst) {
                    // The count is copied into progress so the posted lambda shows the value at
                    // posting time; a 1000-byte file written as 512 then 488 bytes posts (512,
                    // 1000) and (1000, 1000).
                    listener?.let {i ->
                        val progress = writtenBytesCount
                        handler.post {
                            i.invoke(progress, totalBytesCount)
                        }
                    }
                }
            }
        }
    }
}
