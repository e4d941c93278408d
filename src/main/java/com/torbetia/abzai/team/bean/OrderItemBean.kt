/*
 * Holds one order row with commission and status text as immutable, defaultable values.
 */
package com.torbetia.abzai.team.bean

/**
 * Only nickname may be null; the other strings default to empty and the ints to zero.
 */
data class OrderItemBean(
    val add_time_text: String = "",
    val commission: String = "",
    val data_goods:String = "",
    val goods_title: String = "",
    val order_sn: String = "",
    val order_status_name: String = "",

    val from_user_id: Int = 0,
    val fx_status: Int = 0,
    val fx_status_text: String = "",
    val nickname: String? = "",
    val goods_image: String = "",
    val order_id: Int = 0,
    val order_price: String = "",
    val rate: Int = 0,
    val source_type: Int = 0,
    val status_text: String = ""
)
