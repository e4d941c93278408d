/*
 * Pairs a button url and content with a list of nullable ViplistBean entries.
 */
package com.torbetia.abzai.raiders.bean

data class VipBean(
    val btn_url: String = "",
    val content: String = "",
    val viplist: MutableList<ViplistBean?> = mutableListOf()
)
