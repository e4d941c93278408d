/*
 * Holds one detail record with empty defaults, so an absent field reads as an empty string, an
 * empty list or zero.
 */
package com.ant.module.aitie.bean

data class Obj(
    val analysis: String = "",
    val jiajiudata: MutableList<JiaJiuItemBean> = mutableListOf(),
    val id: Int = 0,
    val issueDate: String = "",
    val leaves: String = "",
    val moxibustion: Any = Any(),
    val moxibustionAcupointList: MutableList<MoxibustionAcupoint> = mutableListOf(),
    val name: String = "",
    val prompt: String = "",
    val treatment: String = ""
)
