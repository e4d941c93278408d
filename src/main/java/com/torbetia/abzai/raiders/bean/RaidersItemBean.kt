/*
 * Groups nullable ListdataBean entries under an id, name and type.
 */
package com.torbetia.abzai.raiders.bean

data class RaidersItemBean(
    val id: Int = 0,
    val listdata: MutableList<ListdataBean?>? = mutableListOf(),
    val name: String = "",
    val type: Int = 0
)
