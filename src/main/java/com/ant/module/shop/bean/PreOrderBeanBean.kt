/*
 * Holds pre-order totals, fees, an address-needed flag and the goods lines, each a NewGoodsBean.
 */
package com.ant.module.shop.bean

import com.ant.module.address.bean.AddressItemBean

/**
 * user_address has no default, so every constructor call must pass it, even as null.
 */
data class PreOrderBeanBean(
    val activity_type: String = "",
    val coupon_fee: String = "",
    val discount_fee: String = "",
    val dispatch_amount: String? = "",
    val goods_amount: String = "",
    val goods_original_amount: String = "",
    val need_address: Int = 0,
    val new_goods_list: MutableList<NewGoodsBean> = mutableListOf(),
    val score_amount: Int = 0,
    val total_amount: String = "",
    val total_fee: String = "",
    val user_address: AddressItemBean?
)
