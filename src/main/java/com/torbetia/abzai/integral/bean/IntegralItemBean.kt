/*
 * Holds one wallet record as IntegralAdapter renders it; every field has a default, and wallet
 * defaults to "0" so the adapter's numeric parse still succeeds.
 */
package com.torbetia.abzai.integral.bean

data class IntegralItemBean(
    val avatar: String = "",
    val createtime: Long = 0L,
    val id: Int = 0,
    val item_id: String = "",
    val oper_id: Int = 0,
    val oper_type: String = "",
    val source_type: Int = 0,
    val type: String = "",
    val type_name: String = "",
    val updatetime: Int = 0,
    val user_id: Int = 0,
    val wallet: String = "0",
    val wallet_type: String = "",
    val wallet_type_name: String = ""
)
