/*
 * Serializable service entry whose name, image and description all default to empty.
 */
package com.ant.module.shop.bean

import java.io.Serializable

data class ServiceBean constructor(
    val description: String = "",
    val id: Int = 0,
    val image: String = "",
    val name: String = ""
) : Serializable
