/*
 * Holds one shop item's data as a Serializable data class, so instances can go through Java
 * serialization together with their nested activity, SKU and score-price beans. Every property has
 * a default value, so an instance can be built with no arguments and any omitted field falls back
 * to zero, an empty string or an empty list.
 */
package com.ant.module.shop.bean

import java.io.Serializable

/**
 * Prices are kept as strings, not numbers. The nullable activity defaults to a new ActivityBean
 * rather than null, so it is null only when null is passed in.
 */
data class ShopListBean(
    val activity: ActivityBean? = ActivityBean(),
    val grouped_num: Int? = 0,
    val content: String = "",
    val images: List<String> = emptyList(),
    val params: List<Any> = emptyList(),
    val score_goods_sku_price: List<ScoreGoodsSkuPriceBean> = emptyList(),
    val service_ids: String = "",
    val activity_type: String? = "",
    val category_ids: String = "",
    val groupon_price: String? = "",
    val dispatch_ids: String = "",
    val dispatch_type: String = "",
    val dispatch_type_arr: List<String> = emptyList(),
    val id: Int = 0,
    val image: String = "",
    val is_sku: Int = 0,
    val likes: Int = 0,
    val original_price: String = "",
    val price: String = "",
    val sales: Int = 0,
    val show_sales: Int = 0,
    val sku_price: List<SkuPriceBean> = emptyList(),
    val stock: Int = 0,
    val subtitle: String = "",
    val title: String = "",
    val total_sales: Int = 0,
    val type: String = "",
    val views: Int = 0,
    val weigh: Int = 0
): Serializable
