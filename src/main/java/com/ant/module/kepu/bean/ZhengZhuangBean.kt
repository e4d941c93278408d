/*
 * Holds one record as an immutable value: mostly text fields plus the numeric id, pid, status and
 * weigh, with data-class equality, copy and toString derived from all of them.
 */
package com.ant.module.kepu.bean

/**
 * Every parameter has a default of an empty string or 0, so an omitted argument reads as empty or
 * 0, never null.
 */
data class ZhengZhuangBean(
    val aijiu: String = "",
    val anmo: String = "",
    val baguan: String = "",
    val binfazheng: String = "",
    val guasha: String = "",
    val id: Int = 0,
    val memo: String = "",
    val pid: Int = 0,
    val status: Int = 0,
    val title: String = "",
    val waizhi: String = "",
    val weigh: Int = 0,
    val yaoshan: String = "",
    val yiji: String = "",
    val yuanyin: String = "",
    val yufang: String = "",
    val zhengzhuang: String = "",
    val zhiliao: String = "",
    val zhongyao: String = "",
    val zyzhenduan: String = ""
)
