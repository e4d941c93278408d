package com.ant.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Ties an EventBus subscription to a lifecycle. The constructor adds an observer that registers
 * this helper in onCreate and unregisters it in onDestroy. The subscriber forwards on the main
 * thread only messages whose eventType is in the given array.
 */
class EvenBusHelper(
    private val lifecycleOwner: LifecycleOwner,
    private val eventType: IntArray,
    private val onMessageEvent: ((msg: EventBusMessage) -> Unit)
) {
    init {
        addEvenBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusMessage?) {
        // Null events and unlisted types are dropped; an empty array drops everything.
        if (event != null && eventType.contains(event.eventType)) {
            logcat("event_bus---------->${event.eventType}")
            onMessageEvent.invoke(event)
        }
    }

    private fun addEvenBus() {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
                // The check avoids a second registration, which EventBus rejects with an
                // exception.
                if (!EventBus.getDefault().isRegistered(this@EvenBusHelper)) {
                    EventBus.getDefault().register(this@EvenBusHelper)
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                EventBus.getDefault().unregister(this@EvenBusHelper)
            }
        })
    }
}
