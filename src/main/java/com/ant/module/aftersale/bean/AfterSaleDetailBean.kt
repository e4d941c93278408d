/*
 * Holds one after-sale request as an immutable value: status codes with their display texts,
 * refund and delivery state, the ordered goods line, and a list of ItemExpressBean log entries.
 */
package com.ant.module.aftersale.bean

/**
 * Every property has a default, so the class can be built with no arguments; money amounts are
 * Strings, and btns is the only nullable property.
 */
data class AfterSaleDetailBean(
    val aftersale_sn: String = "",
    val aftersale_status: Int = 0,
    val aftersale_status_desc: String = "",
    val aftersale_status_text: String = "",
    val btns: List<String>? = listOf(),
    val createtime: Long = 0L,
    val discount_fee: String = "",            //优惠金额
    val dispatch_fee: String = "",
    val dispatch_status: Int = 0,
    val dispatch_status_text: String = "",
    val goods_id: Int = 0,             //商品ID
    val goods_image: String = "",
    val goods_num: Int = 0,             //商品数量
    val goods_original_price: String = "",
    val goods_price: String = "",
    val goods_sku_price_id: Int = 0,          //商品skuID
    val goods_sku_text: String = "",
    val goods_title: String = "",
    val id: Int = 0,
    val logs: List<ItemExpressBean> = arrayListOf(),
    val order_id: Int = 0,
    val order_item_id: Int = 0,
    val phone: String = "",
    val refund_fee: String = "",
    val refund_status: Int = 0,
    val refund_status_text: String = "",
    val type: String = "",
    val type_text: String = "",
    val updatetime: Int = 0,
    val user_id: Int = 0
)
