/*
 * Single entry with title, name and content text, each defaulting empty.
 */
package com.ant.module.kepu.bean

data class ItemBean(
    val content: String = "",
    val id: Int = 0,
    val pid: Int = 0,
    val status: Int = 0,
    val title: String = "",
    val name: String = "",
    val weigh: Int = 0
)
