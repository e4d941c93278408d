/*
 * Carries an error code, an optional message and an optional cause.
 */
package com.ant.http.Bean

data class HttpErrBean(val code: Int, val msg: String? = null, val er: Throwable? = null)
