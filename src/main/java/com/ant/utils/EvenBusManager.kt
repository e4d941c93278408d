package com.ant.utils

import org.greenrobot.eventbus.EventBus

/**
 * Posts messages on the default EventBus, either prebuilt or built from a type and tag.
 */
object EvenBusManager {

    fun post(eventType: Int, tag: Any = "") {
        EventBus.getDefault().post(EventBusMessage(eventType, tag))
    }

    fun post(tag: EventBusMessage, ) {
        EventBus.getDefault().post(tag)
    }
}
