/*
 * Immutable ad entry; every field defaults to empty or zero.
 */
package com.ant.module.mine.bean

data class AdBean(
    val images: String = "",
    val link_id: String = "",
    val link_type: Int = 0,
    val name: String = ""
)
