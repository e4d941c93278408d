/*
 * Holds a jiajiu string plus xuewei and xueweiid lists, which are empty by default.
 */
package com.ant.module.aitie.bean

data class JiaJiuItemBean(
    val jiajiu: String = "",
    val xuewei: List<String> = mutableListOf(),
    val xueweiid: List<String> = mutableListOf()
)
