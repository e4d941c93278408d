/*
 * One catelist entry: flag, id and name, defaulting to zero or empty.
 */
package com.ant.module.openGl.Bean

data class CatelistBean(
    val flag: Int = 0,
    val id: Int = 0,
    val name: String = ""
)
