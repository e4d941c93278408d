/*
 * Holds a theme and a title, both empty by default.
 */
package com.ant.module.home.bean

data class AskThemeBean(val theme: String="", val title: String="")
