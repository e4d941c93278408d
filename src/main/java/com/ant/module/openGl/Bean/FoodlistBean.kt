/*
 * Holds id, title and gongxiao text, defaulting to zero or empty strings.
 */
package com.ant.module.openGl.Bean

data class FoodlistBean(
    val gongxiao: String = "",
    val id: Int = 0,
    val title: String = ""
)
