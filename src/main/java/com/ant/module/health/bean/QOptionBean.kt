/*
 * One answer option with its score and optional picture and video, shown by HealthContentAdapter.
 */
package com.ant.module.health.bean

data class QOptionBean(
    val content: String = "",
    val pic: String = "",
    val score: Int = 0,
    val video: String = ""
)
