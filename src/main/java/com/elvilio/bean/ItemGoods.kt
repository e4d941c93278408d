package com.elvilio.bean

/**
 * 订单商品--数据类
 */
data class ItemGoods(
    val id: Int = 0,
    val order_sn: String = "",
    val image: String = "",
    val price: String = "",
    val stock: String = "",
    val title: String = ""
)
