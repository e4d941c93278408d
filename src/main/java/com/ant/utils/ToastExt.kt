package com.ant.utils

import android.content.Context
import android.widget.Toast

import androidx.fragment.app.Fragment

fun Context.toastMessage(string: String?) {
    // Null or empty messages show nothing.
    if (string.isNullOrEmpty()) return
    Toast.makeText(this.applicationContext, string, Toast.LENGTH_SHORT).show()
}

fun Fragment.toastMessage(string: String?) {
    // A fragment with no context shows nothing.
    this.context?.toastMessage(string)
}
