/*
 * Groups an item list, theme titles and a themelist, each with a default so the class can be built
 * with no arguments.
 */
package com.ant.module.home.fragment

data class AskBean(
    val list: MutableList<ItemBean> = mutableListOf(),
    val theme_title: MutableList<ThemeTitleBean> = mutableListOf(),
    val themelist: ThemelistBean = ThemelistBean()
)
