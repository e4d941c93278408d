/*
 * addEventBus wraps the vararg types into an EvenBusHelper for this owner, and post sends a
 * message on the default bus.
 */
@file:JvmName("EvenBusHelperKt")

package com.ant.utils

import androidx.lifecycle.LifecycleOwner

import org.greenrobot.eventbus.EventBus

fun LifecycleOwner.addEventBus(
    vararg eventType: Int,
    onMessageEvent: ((msg: EventBusMessage) -> Unit)
): EvenBusHelper {
    return EvenBusHelper(this,eventType,onMessageEvent)
}

fun EventBusMessage.post() {
    EventBus.getDefault().post(this)
}
