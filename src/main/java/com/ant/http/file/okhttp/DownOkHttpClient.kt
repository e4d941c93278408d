/*
 * Keeps one shared OkHttpClient for downloads, built once with the configured interceptors plus a
 * network interceptor that wraps each response body in ProgressResponseBody. As the body is read,
 * the interceptor writes the counts into a single reused FileResponseBean and passes it to
 * whichever listener the latest downFile call stored. downFile builds a GET request for the URL
 * and hands the call to down, which saves the body to the file if one is given.
 */
package com.ant.http.file.okhttp

import com.ant.http.HttpConfig
import com.ant.http.file.FileResponseBean
import java.io.File
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

object DownOkHttpClient {

    /**
     * Reused for every progress event and left in its default loading state, so listeners see the
     * same object changed between calls.
     */
    private val progressBean: FileResponseBean = FileResponseBean()

    private val okHttpClient: OkHttpClient

    private var listener: ((FileResponseBean) -> Unit)? = null

    init {
        val okHttpBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
        for (interceptor in HttpConfig.mInterceptors) {
            okHttpBuilder.addInterceptor(interceptor)
        }
        //添加拦截器
        okHttpBuilder.addNetworkInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalResponse = chain.proceed(chain.request())
                // With no body the response is rebuilt unchanged, since there is nothing to count.
                return if (originalResponse.body != null) originalResponse.newBuilder()
                    .body(ProgressResponseBody(originalResponse.body!!) { bytesRead, contentLength ->
                        listener?.let {
                            progressBean.byteCount = bytesRead
                            progressBean.byteTotalCount = contentLength
                            it.invoke(progressBean)

                        }
                    })
                    .headers(originalResponse.headers).build()
                else originalResponse.newBuilder().body(originalResponse.body)
                    .headers(originalResponse.headers)
                    .build()
            }

        })
        okHttpClient = okHttpBuilder.build()
    }

    suspend fun downFile(
        filePath: String,
        file: File? = null,
        listener: ((FileResponseBean) -> Unit)? = null
    ): ResponseBody {
        this.listener = listener
        //创建一个请求
        val request: Request = Request.Builder()
            .url(filePath)
            .build()
        //发送请求获取响应


        return okHttpClient.newCall(request).down(listener, file)
    }
}
