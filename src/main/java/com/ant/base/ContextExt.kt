/*
 * Context extensions for screen class and package facts. isPad compares the masked screen-layout
 * size with SCREENLAYOUT_SIZE_LARGE. The three package helpers read this app's own PackageInfo. If
 * that lookup throws, they print the stack trace and return a fixed fallback.
 */
package com.ant.base

import android.content.Context
import android.content.res.Configuration
import android.os.Build

fun Context.isPad(): Boolean {
    return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun Context.getApplicationId(): String {
    try {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        return pInfo.packageName
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "com.anthui.log"
}

fun Context.geVersionName(): String {
    try {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        return pInfo.versionName
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "1.0.0"
}

fun Context.geVersionCode(): Long {
    try {
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        // longVersionCode exists only from API 28 (P) onward; older versions widen the int
        // versionCode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pInfo.longVersionCode
        } else pInfo.versionCode.toLong()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return 1
}
