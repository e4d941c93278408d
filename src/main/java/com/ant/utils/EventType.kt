package com.ant.utils

/**
 * Integer event IDs for EventBusMessage.eventType, plus one string constant.
 */
object EventType {
    const val EVENT_TYPE_ZHENG_ZHUANG = "type_jijiu"

    const val EVENT_HOME_ACTIVITY = 1
    const val EVENT_IM_MESSAGE = 2
    const val EVENT_IM_MESSAGE_ORDER = 3
    const val EVENT_UPDATE_CHECK  = 4

}
