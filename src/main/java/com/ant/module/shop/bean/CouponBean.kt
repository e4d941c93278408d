package com.ant.module.shop.bean

/**
 * 商品优惠券 bean
 */
data class CouponBean(
    val amount: String = "",
    val description: String = "",
    val enough: String = "",
    val user_coupons_id: Int = 0,
    val gettime: GettimeBean = GettimeBean(),
    val gettimeend: Int = 0,
    val gettimestart: Int = 0,
    val goods_ids: String = "",
    val id: Int = 0,
    val limit: Int = 0,
    val name: String = "",
    var stock: Long = 0,
    val is_getcoupons : Int = 0,
    val type: String = "",
    val usetime: UsetimeBean = UsetimeBean(),
    val usetimeend: Long = 0,
    val usetimestart: Long = 0
)
