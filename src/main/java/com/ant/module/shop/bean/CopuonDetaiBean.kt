/*
 * Holds one coupon's data, with its get and use windows given both as nested time beans and as
 * separate integer start and end fields.
 */
package com.ant.module.shop.bean

/**
 * Unlike the other beans shown, this class is not Serializable.
 */
data class CopuonDetaiBean(
    val amount: String = "",
    val description: String = "",
    val enough: String = "",
    val gettime: GettimeBean = GettimeBean(),
    val gettimeend: Int = 0,
    val gettimestart: Int = 0,
    val goods_ids: String = "",
    val id: Int = 0,
    val limit: Int = 0,
    val name: String = "",
    val status_code: String = "",
    val status_name: String = "",
    val stock: Int = 0,
    val type: String = "",
    val user_coupons_id: Int = 0,
    val usetime: UsetimeBean = UsetimeBean(),
    val usetimeend: Int = 0,
    val usetimestart: Int = 0
)
