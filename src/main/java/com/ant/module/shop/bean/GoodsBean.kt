/*
 * Holds one goods record as immutable data. Every field defaults to an empty string, zero or an
 * empty list, so an instance can be built with no arguments.
 */
package com.ant.module.shop.bean

/**
 * Both prices are kept as strings, not numbers.
 */
data class GoodsBean(
    val category_ids: String = "",
    val content: String = "",
    val dispatch_ids: String = "",
    val dispatch_type: String = "",
    val dispatch_type_arr: List<String> = listOf(),
    val id: Int = 0,
    val image: String = "",
    val images: List<String> = listOf(),
    val is_sku: Int = 0,
    val likes: Int = 0,
    val original_price: String = "",
    val params: List<ParamBean> = listOf(),
    val price: String = "",
    val sales: Int = 0,
    val service_ids: String = "",
    val show_sales: Int = 0,
    val subtitle: String = "",
    val title: String = "",
    val type: String = "",
    val views: Int = 0,
    val weigh: Int = 0
)
