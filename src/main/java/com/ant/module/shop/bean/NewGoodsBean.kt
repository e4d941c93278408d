/*
 * Holds one goods line of an order, with its detail, quantity, dispatch, score and price fields.
 */
package com.ant.module.shop.bean

/**
 * Every parameter has a default, so it can be built without arguments.
 */
data class NewGoodsBean(
    val detail: GoodsDetailBean = GoodsDetailBean(),
    val discount_fee: String = "",
    val dispatch_amount: Int = 0,
    val dispatch_id: Int = 0,
    val dispatch_type: String = "",
    val goods_amount: String = "",
    val goods_id: String = "",
    val goods_num: Int = 0,
    val goods_original_amount: String = "",
    val goods_price: String = "",
    val pay_price: String = "",
    val score_amount: Int = 0,
    val sku_price_id: String = "",
    val store_id: Int = 0
)
