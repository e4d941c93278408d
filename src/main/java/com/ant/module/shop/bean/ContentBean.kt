/*
 * Serializable record with an id, pid, goods_id, name and weigh.
 */
package com.ant.module.shop.bean

import java.io.Serializable

data class ContentBean(
    val goods_id: Int = 0,
    val id: Int = 0,
    val name: String = "",
    val pid: Int = 0,
    val weigh: Int = 0
): Serializable
