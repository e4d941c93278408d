package com.ant.module.mine.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.ant.utils.startNewActivity
import com.ant.utils.startNewActivityForResult

/**
 * The tag extra is written before the listener runs, so the listener can overwrite it or add
 * further extras.
 */
fun Context.startDialogActivity(tag: String, listener: ((Intent) -> Unit)? = null) {
    startNewActivity(this, DialogActivity::class.java) {
        it.putExtra("tag", tag)
        listener?.invoke(it)
    }
}

/**
 * requestCode defaults to 100; pass another value to tell results apart.
 */
fun Activity.startDialogActivityForResult(
    tag: String, requestCode: Int = 100, listener: ((Intent) -> Unit)? = null
) {
    startNewActivityForResult(this, DialogActivity::class.java, requestCode) {
        it.putExtra("tag", tag)
        listener?.invoke(it)
    }
}

fun Fragment.startDialogActivity(tag: String, listener: ((Intent) -> Unit)? = null) {
    startNewActivity(this, DialogActivity::class.java) {
        it.putExtra("tag", tag)
        listener?.invoke(it)
    }
}
