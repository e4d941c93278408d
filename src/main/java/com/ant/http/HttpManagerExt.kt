/*
 * Suspend helpers that turn a paged HttpResult call into a PageBean via awaitPageData.
 */
package com.ant.http

import com.ant.http.Bean.BasePageBean
import com.ant.http.Bean.HttpResult
import com.ant.http.Bean.PageBean
import com.ant.http.ext.awaitPageData
import retrofit2.Call

/**
 * 分页数据的快速请求
 *
 * @param index
 * @return PageBean<T>
 */
inline suspend fun <reified T : BasePageBean> Call<HttpResult<T>>.pageData(index: Int = 0): PageBean<T> {
    return awaitPageData()
}

/**
 * Both functions compile to the same JVM signature, so this one needs a distinct JVM name.
 */
@JvmName("pageDataOf")
suspend inline fun <reified T : BasePageBean> pageData(call: Call<HttpResult<T>>, index: Int = 0): PageBean<T> =
    call.pageData(index)
