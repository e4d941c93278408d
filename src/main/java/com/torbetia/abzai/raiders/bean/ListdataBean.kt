/*
 * Holds one category entry whose name TypeAdapter displays.
 */
package com.torbetia.abzai.raiders.bean

data class ListdataBean(
    val id: Int = 0,
    val name: String = "",
    val pid: Int = 0,
    val type: Int = 0
)
