/*
 * Holds one chat message's text and MessageType kind, defaulting to text.
 */
package com.elvilio

data class MessageBean(
    val message: String = "",
    val message_type: String = MessageType.TYPE_TEXT,
)
