/*
 * An acupoint's id and name, both strings that default to empty.
 */
package com.ant.module.aitie.bean

data class MoxibustionAcupoint(
        val id: String = "",
        val name: String = ""
)
