/*
 * Describes one review: author, text, star level, image strings and timestamps, with a default for
 * every field; the adapter reads level as 1-based.
 */
package com.ant.module.shop.bean

data class EvaluationListBean(
    val admin_id: Int = 0,
    val content: String = "",
    val createtime: Long = 0,
    val goods_id: Int = 0,
    val id: Int = 0,
    val images: MutableList<String>? = ArrayList(),
    val level: Int = 0,
    val order_id: Int = 0,
    val order_item_id: Int = 0,
    val reply_content: String = "",
    val status: String = "",
    val updatetime: Int = 0,
    val user: UserBean? = UserBean(),
    val user_id: Int = 0)
