/*
 * Wraps one Retrofit instance bound to a base URL and hands out cached service proxies created
 * from it. Every instance shares the companion's lazily built OkHttpClient, which reads HttpConfig
 * only on its first access, so configuration must be in place before the first HttpClient is
 * constructed.
 */
package com.ant.http

import com.ant.http.ext.println
import okhttp3.OkHttpClient
import java.net.Proxy
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HttpClient(baseUrl: String) {

    /**
     * Touching okHttpClient here triggers the shared lazy build when the first HttpClient is
     * created.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()


    fun <T : HttpService> getService(clazz: Class<T>): T {
        // Each HttpClient keeps its own serviceMap, keyed by class hash, so each class is created
        // once per baseUrl.
        if (serviceMap.containsKey(clazz.hashCode())) {
            val service = serviceMap[clazz.hashCode()]
            if (service != null) {
                return service as T
            }
        }
        return initService(clazz)
    }

    private fun <T : HttpService> initService(clazz: Class<T>): T {
        val service = retrofit.create(clazz)
        serviceMap[clazz.hashCode()] = service as HttpService
        println("创建 HttpService ${service.hashCode()}")
        return service
    }


    private val serviceMap = HashMap<Int, HttpService>()

    companion object {

        val okHttpClient: OkHttpClient by lazy {
            println("okHttpClient 初始化")
            val builder = OkHttpClient.Builder()
                .readTimeout(HttpConfig.HTTP_TIME_OUT_READE, TimeUnit.SECONDS)
                .writeTimeout(HttpConfig.HTTP_TIME_OUT_WRITE, TimeUnit.SECONDS)
                .connectTimeout(HttpConfig.HTTP_TIME_OUT_CONNECTION, TimeUnit.SECONDS)
            HttpConfig.mInterceptors.forEach {
                builder.addInterceptor(it)
            }

            // With the defaults (isDebug false, proxyEnable true) this is skipped and OkHttp keeps
            // its default proxy selection; only non-debug mode with proxying disabled forces
            // direct connections.
            if (!HttpConfig.isDebug && !HttpConfig.proxyEnable) {
                builder.proxy(Proxy.NO_PROXY)
            }
            return@lazy builder.build()
        }

    }


}
