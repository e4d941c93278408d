/*
 * Immutable record of three text fields and one integer, defaulting to empty or zero.
 */
package com.ant.module.diet.bean

data class ItemBean(
    val cs_title: String="",
    val cs_unit: Int=0,
    val cs_value: String="",
    val cs_unit_name: String=""
)
