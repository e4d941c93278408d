/*
 * Holds paging state: a last id, a page number and a question id.
 */
package com.elvilio

data class PageBean(
    val last_id: String = "",
    val page: Int = 0,
    val question_id: Int = 0
)
