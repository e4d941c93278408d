/*
 * Lists the string codes for each kind of chat message.
 */
package com.elvilio

// 消息类型
object MessageType {
    // 文本
    const val TYPE_TEXT = "text"

    // 图片
    const val TYPE_IMAGE = "image"
    /**
     * Goods message.
     */
    const val TYPE_GOODS = "goods"

    // 系统消息
    const val TYPE_SYSTEM = "system"

    // 订单
    const val TYPE_ORDER = "order"

    // 快捷问题
    const val TYPE_SYSTEM_QUESTION = "question"

}
