package com.elvilio

// im 类型
object ImType {

    /**
     * These strings go in ImBean.type, which defaults to TYPE_MESSAGE.
     */
    const val TYPE_ACCESS = "access"


    // 接入客服
    const val TYPE_INIT = "init"

    // 消息
    const val TYPE_MESSAGE = "message"

    // 等待接入
    const val TYPE_WAITTING = "waiting"

    // 历史消息
    const val TYPE_message_list = "message_list"

}
