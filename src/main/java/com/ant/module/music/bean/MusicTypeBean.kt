/*
 * Describes one music category; Serializable so it can travel in a Bundle.
 */
package com.ant.module.music.bean

import java.io.Serializable

data class MusicTypeBean(
    val description: String = "",
    val id: String = "",
    val image: String = "",
    val name: String = "",
    val views_total: Int = 0,
) : Serializable
