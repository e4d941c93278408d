/*
 * Serializable rule values; every field has a default, with team_num starting at "2" rather than
 * empty.
 */
package com.ant.module.shop.bean

import java.io.Serializable

data class RulesBean(

    val activity_auto_close: String  = "",

    val limit_buy: Int = 0,

    val team_num: String = "2",

    val is_alone: Int = 0,

    val order_auto_close: String  = ""
) : Serializable
