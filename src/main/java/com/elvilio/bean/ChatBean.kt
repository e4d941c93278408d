/*
 * Wraps a ChatListBean page under message_list, which has no default value.
 */
package com.elvilio.bean

data class ChatBean(
    val message_list: ChatListBean
)
