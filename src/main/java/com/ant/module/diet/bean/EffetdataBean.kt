/*
 * Immutable pair of text fields, both defaulting to an empty string.
 */
package com.ant.module.diet.bean

data class EffetdataBean(
    val memo: String="",
    val title: String=""
)
