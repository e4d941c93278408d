/*
 * Turns Retrofit calls into suspending functions that resume with the response, the body, the data
 * or a PageBean. Each one enqueues the call through RequestCallBack and cancels the call if the
 * coroutine is cancelled. In awaitBody and awaitData, failure branches report through onFailure
 * and leave the coroutine suspended. In awaitPageData, failure branches resume with an
 * error-carrying PageBean.
 */
package com.ant.http.ext

import com.ant.http.Bean.BasePageBean
import com.ant.http.Bean.HttpErrBean
import com.ant.http.Bean.HttpResult
import com.ant.http.Bean.PageBean
import com.ant.http.HttpConfig
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Response

/**
 * 请求返回
 * httpErrBean不为空的情况,onErrCallback没有设置或者会进行httpErrBean 的进一步处理
 * 例如(登陆过期跳转登录)
 */
suspend fun <T> Call<HttpResult<T>>.awaitResponse(function: ((httpErrBean: HttpErrBean) -> Unit)? = null): Response<HttpResult<T>> {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        // Resumes with whatever response the callback passes, without checking the HTTP status.
        enqueue(RequestCallBack(function) { continuation.resume(it) })
    }
}

/**
 * 请求返回的body
 * httpErrBean不为空的情况,onErrCallback没有设置或者会进行httpErrBean 的进一步处理
 * 例如(登陆过期跳转登录)
 * 异常只处理http不为200的情况。其他数据至上到下拿直接先判空 比如 data!!.data!!.obj
 */
suspend fun <T> Call<HttpResult<T>>.awaitBody(function: ((httpErrBean: HttpErrBean) -> Unit)? = null): HttpResult<T> {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        enqueue(RequestCallBack(function) {
            // Only HTTP 200 counts as success. A 200 with a null body, or any other status such as
            // 404, goes to onFailure without resuming.
            if (it.code() == 200) {
                continuation.resume(it.body() ?: return@RequestCallBack function.onFailure(
                    HttpErrBean(it.code(), "body null")
                ))
            } else {
                function.onFailure(HttpErrBean(it.code(), it.message()))
            }
        })
    }
}

/**
 * 返回异常调用
 */
fun ((httpErrBean: HttpErrBean) -> Unit)?.onFailure(
    httpErrBean: HttpErrBean
) {
    // If the global handler returns true, it consumes the error and the caller's handler is
    // skipped. If it returns false or is null, the caller's handler runs; a null receiver makes
    // that step do nothing.
    if (RequestCallBack.onErrCallback?.invoke(httpErrBean) == true) return
    this?.invoke(httpErrBean)
}

/**
 * 请求返回的有效数据 data
 * httpErrBean不为空的情况,onErrCallback没有设置或者会进行httpErrBean 的进一步处理
 * 例如(登陆过期跳转登录)
 * 异常处理call,
 * 请求正常返回的对象.如果code 是有效的会在此基础上获取data
 */
suspend fun <T> Call<HttpResult<T>>.awaitData(function: ((httpErrBean: HttpErrBean) -> Unit)? = null): T? {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        enqueue(RequestCallBack(function) { ret ->
            if (ret.code() == 200) {
                val result = ret.body() ?: return@RequestCallBack function.onFailure(
                    HttpErrBean(ret.code(), "body null")
                )
                // After the HTTP 200 check, a server code other than HttpConfig.httpSuccess
                // reports that code and msg. A matching code can still resume with null data.
                if (result.code == HttpConfig.httpSuccess) {
                    continuation.resume(result.data)
                } else {
                    function.onFailure(HttpErrBean(result.code, result.msg))
                }
            } else {
                function.onFailure(HttpErrBean(ret.code(), ret.message()))
            }
        })
    }
}

/**
 * 异常自动处理call,
 * 正常返回
 * 异常会有异常保存在PageBean,如果code 是有效的会在此基础上获取data
 */

suspend fun <T : BasePageBean?> Call<HttpResult<T>>.awaitPageData(): PageBean<T> {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        // Failures resume with a PageBean whose isLoadSuccess is false and whose error is set, so
        // callers must check the result.
        val onFailure: ((httpErrBean: HttpErrBean) -> Unit) = { continuation.resume(PageBean(error = it)) }
        enqueue(RequestCallBack(onFailure) { ret ->
            if (ret.code() == 200) {
                val result = ret.body() ?: return@RequestCallBack onFailure.invoke(
                    HttpErrBean(
                        ret.code(),
                        "body null"
                    )
                )
                // In this function, success means a server code equal to HttpConfig.httpSuccess.
                if (result.code == HttpConfig.httpSuccess) {
                    // PageBean's init copies the paging fields from result.data, so isRefresh and
                    // hasNextPage reflect this page.
                    continuation.resume(PageBean(true, result.data))
                } else {
                    onFailure.invoke(HttpErrBean(result.code, result.msg))
                }
            } else {
                onFailure.invoke(HttpErrBean(ret.code(), ret.message()))
            }
        })
    }
}
/**
 * 只解析data
 * 不会抛出异常 只会触发当前线程异常(开发者可以实现不执行下一步),所有使用时需要捕获下
 */
@Suppress("NOTHING_TO_INLINE")
suspend inline fun <T> Call<HttpResult<T>>.data(noinline onError: ((httpErrBean: HttpErrBean) -> Unit)? = null): T? {
    // Forwards to awaitData. The handler is noinline because it is passed on as a value.
    return awaitData(onError)
}
