/*
 * A summary entry whose fields all have defaults; it implements Serializable, and its id is a
 * String.
 */
package com.ant.module.aitie.bean

import java.io.Serializable

data class AiTieInfoListBean(
    val channel_id: Int = 0,
    val create_date: String = "",
    val fullurl: String = "",
    val id: String = "",
    val name: String = "",
    val url: String = ""
) : Serializable
