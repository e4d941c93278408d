/*
 * Holds one order's line items, amounts, status and payment fields, and extends AddressItemBean.
 * Most money amounts are strings, and btns, ext_arr, pay_type, paytime and remark may be null.
 */
package com.ant.module.order.bean

import com.ant.module.address.bean.AddressItemBean

/**
 * As a data class, equals, hashCode, toString and copy use only these constructor fields, not
 * anything inherited from AddressItemBean.
 */
data class ItemOrderBean(
val activity_type : String,
val btns: List<String>?,  //订单对应的操作
val coupon_fee: String,
val coupons_id: Int,
val createtime: Long,
val discount_fee: String, //优惠金额
val dispatch_amount: String, // 邮费
val ext:String,
val ext_arr :ExtArrBean?,
val goods_amount: String,
val goods_original_amount: String,
val item: List<ItemBean>,
val memo: Any,
val order_sn: String,
val pay_fee: String,
val pay_type: String?,  //支付方式
val payment_json: String,
val paytime: Long?, // 付款时间
val platform: String,
val remark: String?, // 备注
val score_amount: Int, // 使用积分数量
val score_fee: Int,
val status: Int,
val status_code: String,
val status_desc: String, //订单状态描述
val status_name: String,
val total_amount: String,
val total_fee: String,
val transaction_id: String,
val type: String,
        ) : AddressItemBean()
