/*
 * Caches one HttpClient per base URL and resolves service interfaces against the configured
 * default URL. Its Builder writes straight into HttpConfig, RequestCallBack and listener, so the
 * setters must run before the first client is created for interceptors, timeouts and proxy rules
 * to take effect.
 */
package com.ant.http

import com.ant.http.Bean.HttpErrBean
import com.ant.http.ext.RequestCallBack
import com.ant.http.ext.println
import okhttp3.Interceptor

object HttpManager {

    var listener: ((message: String) -> Unit)? = null

    private val httpMap = HashMap<String, HttpClient>()

    fun getRetrofit(baseUrl: String): HttpClient {

        // An empty URL is only logged; the client is still created and cached under that key.
        if (baseUrl.isEmpty()) {
            println("baseUrl 不允许为空")
        }
        if (httpMap.containsKey(baseUrl)) {
            val client = httpMap[baseUrl]
            if (client != null) {
                return client
            }
        }
        val client = HttpClient(baseUrl)
        httpMap[baseUrl] = client
        return client
    }

    fun <T : HttpService> getService(clazz: Class<T>): T {
        // HTTP_BASE_URL is read on each call, so changing it later routes new lookups to a
        // different cached client.
        if (HttpConfig.HTTP_BASE_URL.isEmpty()) {
            println("默认域名为空，请查看是否初始化")
        }
        return getRetrofit(HttpConfig.HTTP_BASE_URL).getService(clazz)
    }


    class Builder {

        fun setBaseUrl(url: String): Builder {
            HttpConfig.HTTP_BASE_URL = url
            return this
        }

        /**
         * 全局错误监听回调
         */
        fun setErrCallBack(onErrCallback: (HttpErrBean) -> Boolean): Builder {
            RequestCallBack.onErrCallback = onErrCallback
            return this
        }

        fun addInterceptor(interceptor: Interceptor): Builder {
            HttpConfig.mInterceptors.add(interceptor)
            return this
        }

        fun addInterceptorList(listInterceptor: List<Interceptor>): Builder {
            HttpConfig.mInterceptors.addAll(listInterceptor)
            return this
        }

        /**
         * 是否是调试模式
         */
        fun isDebug(isDebug: Boolean): Builder {
            HttpConfig.isDebug = isDebug
            return this
        }

        fun setLogListener(listener: ((message: String) -> Unit)) : Builder{
            HttpManager.listener = listener
            return this
        }

        //是否使用代理
        fun proxyEnable(isDebug: Boolean): Builder {
            HttpConfig.proxyEnable = isDebug
            return this
        }


        fun connectTimeout(time: Long): Builder {
            HttpConfig.HTTP_TIME_OUT_CONNECTION = time
            // One value sets the connect, write and read timeouts alike, e.g. 10 gives all three
            // 10 seconds.
            HttpConfig.HTTP_TIME_OUT_WRITE = time
            HttpConfig.HTTP_TIME_OUT_READE = time
            return this
        }


        /**
         * Builds nothing itself: it only logs and sets isInitHttpConfig, and a repeated call logs
         * a warning yet changes nothing else.
         */
        fun build() {
            println("HttpManger 初始化")
            if (HttpConfig.isInitHttpConfig) {
                println("okHttpClient 已经初始化过，请勿重复初始化，OkHttpClient只会初始化一遍，后续初始化不会生效")
            }
            HttpConfig.isInitHttpConfig = true

        }

    }


}
