/*
 * Groups a name with a mutable list of ThemeItemBean entries; both fields default.
 */
package com.ant.module.home.fragment

data class ThemelistBean(
    val list: MutableList<ThemeItemBean> = mutableListOf(),
    val name: String = "",
)
