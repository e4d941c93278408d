/*
 * Holds one order item's goods, price, dispatch, express, refund and status values as read-only
 * properties, with equality, hashing and copy generated from the constructor.
 */
package com.ant.module.order.bean

/**
 * Prices and fees are strings, so arithmetic needs parsing first. Fields typed Any take any
 * non-null value, and only btns, ext_arr and goods_sku_text may be null.
 */
data class ItemBean(
    val activity_id: Int,
    val activity_type: Any,
    val aftersale_status: Int,
    val btns: List<String>?,
    val comment_status: Int,
    val discount_fee: String,
    val dispatch_fee: String,
    val dispatch_id: Int,
    val dispatch_status: Int,
    val dispatch_type: String,
    val express_code: Any,
    val express_name: Any,
    val express_no: Any,
    val ext: String,
    val ext_arr: ExtArrBean?,
    val goods_id: Int,
    val goods_image: String,
    val goods_num: Int,
    val goods_original_price: String,
    val goods_price: String,
    val goods_sku_price_id: Int,
    val goods_sku_text: String?,
    val goods_title: String,
    val goods_type: String,
    val id: Int,
    val item_goods_sku_price_id: Int,
    val order_id: Int,
    val pay_price: String,
    val refund_fee: Any,
    val refund_msg: Any,
    val refund_status: Int,
    val status_code: String,
    val status_desc: String,
    val status_name: String,
    val status_text: String,
    val store_id: Int,
    val user_id: Int
)
