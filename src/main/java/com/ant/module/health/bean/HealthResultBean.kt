/*
 * Holds an answer result's title, text and image address.
 */
package com.ant.module.health.bean

data class HealthResultBean(
    val answer_content: String = "",
    val answer_image: String = "",
    val answer_title: String = ""
)
