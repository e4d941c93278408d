/*
 * In debug mode, sends the string to HttpManager.listener if it is set; otherwise prints it.
 */
package com.ant.http.ext

import com.ant.http.HttpConfig
import com.ant.http.HttpManager

internal fun String.println() {
    if (HttpConfig.isDebug) {
        HttpManager.listener?.invoke(this) ?: println("HttpManager --> $this")
    }
}
