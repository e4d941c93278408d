/*
 * Describes one emoji by file and name, both defaulting to empty strings.
 */
package com.elvilio.bean

data class EmojiBean(
    val file: String="",
    val name: String=""
)
