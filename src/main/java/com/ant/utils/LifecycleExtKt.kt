/*
 * Observe LiveData through an Observer that catches exceptions thrown by the callback, hands them
 * to an optional fail and prints them. The Observer is returned for later removal. LiveEventBus
 * helpers post to and observe string-keyed channels.
 */
package com.ant.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

fun <T> LiveData<T>.observeCatch(
    owner: LifecycleOwner,
    fail: ((Exception) -> Unit)? = null,
    observer: (T) -> Unit
) = getObserver(observer, fail)
    .apply {
        observe(owner, this)
    }



fun <T> LiveData<T>.observeForeverCatch(
    fail: ((Exception) -> Unit)? = null,
    observer: (T) -> Unit
) = getObserver(observer, fail)
    .apply {
        // observeForever has no lifecycle, so the returned Observer must be removed by hand.
        observeForever(this)
    }

private fun <T> getObserver(
    observer: (T) -> Unit,
    fail: ((Exception) -> Unit)? = null
) = Observer<T> {
    try {
        observer(it)
    } catch (e: Exception) {
        fail?.invoke(e)
        e.printStackTrace()
    }

}

fun <T> postEventBus(tag: String, t: T) {
    LiveEventBus.get<T>(tag).post(t)
}

fun <T> postEventBusDelay(tag: String, t: T, delay: Long) {
    LiveEventBus.get<T>(tag).postDelay(t, delay)
}

fun <T> LifecycleOwner.addEventBus(key: String, observer: (T) -> Unit) {
    // Delivery is tied to this owner's lifecycle.
    LiveEventBus.get<T>(key).observe(this, Observer {
        observer(it)
    })
}
