/*
 * Holds one entry of GroupDetailBean.groupon_log, with a default for every property.
 */
package com.torbetia.abzai.groupgoods.bean

/**
 * Flags such as is_leader, is_refund and is_fictitious are stored as Int, not Boolean.
 */
data class GrouponLogBean(
    val activity_id: Int = 0,
    val goods_id: Int = 0,
    val goods_sku_price_id: Int = 0,
    val groupon_id: Int = 0,
    val id: Int = 0,
    val is_fictitious: Int = 0,
    val is_leader: Int = 0,
    val is_refund: Int = 0,
    val order_id: Int = 0,
    val user_avatar: String = "",
    val user_id: Int = 0,
    val user_nickname: String = ""
)
