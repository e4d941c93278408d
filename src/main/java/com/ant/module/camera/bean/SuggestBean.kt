/*
 * Immutable pair of title and content strings, compared by value.
 */
package com.ant.module.camera.bean

data class SuggestBean(
    val title: String,
    val content: String,
)
