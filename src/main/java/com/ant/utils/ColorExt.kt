/*
 * Reads a color resource on either side of API 23: newer levels use the theme-aware
 * Context.getColor, older ones the deprecated Resources.getColor.
 */
package com.ant.utils

import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment

/**
 * 获取颜色 properties
 */
fun Context.getResColor(id: Int): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        this.getColor(id)
    } else {
        this.resources.getColor(id)
    }
}

/**
 * 获取颜色 properties
 */
fun Fragment.getResColor(id: Int): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // requireActivity throws when the fragment is detached.
        this.requireActivity().getColor(id)
    } else {
        this.resources.getColor(id)
    }
}

@JvmName("getResColorOf")
fun getResColor(context: Context, id: Int) = context.getResColor(id)
