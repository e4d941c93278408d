/*
 * Holds one cart entry with nested goods details and a nullable SKU price.
 */
package com.ant.module.shop.bean

import java.io.Serializable

/**
 * sku_price has no default and must always be passed; only goods_num and isCheck can change.
 */
data class CarBeanItemBean(
    val activity_id: Int = 0,
    val activity_type: String = "",
    val cart_type: String = "",
    val goods: GoodsDetailBean = GoodsDetailBean(),
    val goods_id: Int = 0,
    val goods_ids: String = "",
    var goods_num: Int = 0,
    val id: Int = 0,
    val sku_price: SkuPriceBean?,
    val sku_price_id: Int = 0,
    val user_id: Int = 0,
    var isCheck: Boolean = false,
): Serializable
