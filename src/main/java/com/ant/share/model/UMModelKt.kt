/*
 * Resolves the Context's package name through PackageManager and falls back to a fixed name on
 * failure.
 */
package com.ant.share.model

import android.content.Context

internal fun Context.packageName(): String {
    return try {
        packageManager.getPackageInfo(packageName, 0).packageName
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        "com.example.app"
    }
}
