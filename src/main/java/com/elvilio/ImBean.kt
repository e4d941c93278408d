/*
 * Wraps one IM payload: sender identity, message, ImType kind and paged data.
 */
package com.elvilio

data class ImBean(
    val identify: String = "user",
    val message: MessageBean = MessageBean(),
    val type: String = ImType.TYPE_MESSAGE,
    val data: PageBean = PageBean()
)
