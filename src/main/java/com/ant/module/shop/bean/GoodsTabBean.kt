/*
 * Holds a tab's name, description and active flag, each as a string that defaults to empty.
 */
package com.ant.module.shop.bean

data class GoodsTabBean(
    val active_flag: String = "",
    val desc: String = "",
    val name: String = ""
)
