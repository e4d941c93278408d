/*
 * Carries a single integer status, defaulting to 0 when not given.
 */
package com.ant.module.music.bean

data class StatusBean(
    val status: Int = 0
)
