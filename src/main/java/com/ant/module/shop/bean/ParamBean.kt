/*
 * Holds a title and content text pair that Java serialization can write.
 */
package com.ant.module.shop.bean

import java.io.Serializable

data class ParamBean(
    val content: String = "",
    val title: String = ""
): Serializable
