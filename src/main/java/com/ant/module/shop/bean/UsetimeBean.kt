/*
 * Start and end of a use period as Long values, both defaulting to zero.
 */
package com.ant.module.shop.bean

data class UsetimeBean(
        val end: Long = 0,
        val start: Long = 0
)
