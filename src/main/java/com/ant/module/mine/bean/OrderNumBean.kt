/*
 * Holds five order counts, each defaulting to zero when absent.
 */
package com.ant.module.mine.bean

data class OrderNumBean constructor(
    val aftersale: Int = 0,
    val nocomment: Int = 0,
    val noget: Int = 0,
    val nopay: Int = 0,
    val nosend: Int = 0
)
