/*
 * Pairs a theme with a title; both have defaults, so it can be built without arguments.
 */
package com.ant.module.home.fragment

data class ThemeTitleBean(
    val theme: String = "",
    val title: String = "",
)
