/*
 * Immutable holder for share text, image, title, link and code; every field defaults to an empty
 * string.
 */
package com.ant.module.dialog.bean

data class ShareContBean(
    val content: String = "",
    val image: String = "",
    val title: String = "",
    val url: String = "",
    val wxacode: String = ""
)
