/*
 * Holds a start and end integer pair, both defaulting to zero.
 */
package com.ant.module.shop.bean

data class GettimeBean(
    val end: Int = 0,
    val start: Int = 0
)
