package com.ant.utils

import android.content.Context
import android.widget.Toast

import androidx.fragment.app.Fragment

fun Context.toastMessage(msg: String?) {
    // Null or empty messages show nothing.
    if (msg.isNullOrEmpty()) return
    Toast.makeText(this.applicationContext, msg, Toast.LENGTH_SHORT).show()
}

fun Fragment.toastMessage(msg: String?) {
    // A fragment with no context shows nothing.
    this.context?.toastMessage(msg)
}

@JvmName("toastMessageOf")
fun toastMessage(context: Context, msg: String?) = context.toastMessage(msg)

@JvmName("toastMessageFragmentOf")
fun toastMessage(fragment: Fragment, msg: String?) = fragment.toastMessage(msg)
