package com.ant.utils

/**
 * Event payload: eventType is matched by EvenBusHelper subscribers, and tag carries optional data.
 */
class EventBusMessage(
    val eventType: Int,
    val tag: Any = ""
)
