/*
 * Holds one after-sale record: status codes come with matching text fields, amounts are strings
 * and times are integers.
 */
package com.ant.module.aftersale.bean

/**
 * Every property has a default, so an instance can be built without arguments; btns alone is
 * nullable, though it defaults to an empty list.
 */
data class AfterSaleListBean(
    val aftersale_sn: String = "",
    val aftersale_status: Int = 0,
    val aftersale_status_desc: String = "",
    val aftersale_status_text: String = "",
    val btns: List<String>? = listOf(),
    val createtime: Int = 0,
    val discount_fee: String = "",
    val dispatch_fee: String = "",
    val dispatch_status: Int = 0,
    val dispatch_status_text: String = "",
    val goods_id: Int = 0,
    val goods_image: String = "",
    val goods_num: Int = 0,
    val goods_original_price: String = "",
    val goods_price: String = "",
    val goods_sku_price_id: Int = 0,
    val goods_sku_text: String = "",
    val goods_title: String = "",
    val id: Int = 0,
    val order_id: Int = 0,
    val order_item_id: Int = 0,
    val phone: String = "",
    val refund_fee: String = "",
    val refund_status: Int = 0,
    val refund_status_text: String = "",
    val type: String = "",
    val type_text: String = "",//售后类型
    val updatetime: Int = 0,
    val user_id: Int = 0
)
