/*
 * Wraps a server reply: status code, message, type and an optional payload.
 */
package com.ant.http.Bean

data class HttpResult<T>(
    val code: Int,
    val msg: String? = "",
    val type: String? = "",
    val data: T? = null
)
