/*
 * Holds one address with its contact, region ids and names, and a default flag; being
 * Serializable, it can go into an Intent or Bundle.
 */
package com.ant.module.address.bean

import java.io.Serializable

open class AddressItemBean(
    val address: String = "",
    val area_id: Int = 0,
    val area_name: String = "",
    val city_id: Int = 0,
    val city_name: String = "",
    val consignee: String = "",
    val id: Int = 0,
    val out_trade_no: String = "",
    var is_default: Int = 1,
    val phone: String = "",
    val province_id: Int = 0,
    val province_name: String = "",
    val user_id: Int = 0
) : Serializable
