package com.ant.module.shop.bean

/**
 * 获取当前sku 的价格 bean
 */
data class CurrentSkuPriceBean(
    val goods_id: Int = 0,
    val goods_sku_id_arr: List<String> = listOf(),
    val id: Int = 0,
    val image: String = "",
    val price: String = "",
    val sales: Int = 0,
    val sn: String = "",
    val status: String = "",
    val stock: Int = 0,
    val weigh: Int = 0,
    val weight: Int = 0
)
