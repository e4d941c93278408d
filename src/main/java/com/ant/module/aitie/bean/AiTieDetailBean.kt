/*
 * Holds one detail record; every property has a default, and createtime and likeratio are typed
 * Any, so they accept any value.
 */
package com.ant.module.aitie.bean

data class AiTieDetailBean(
    val channel_id: Int = 0,
    val content: String = "",
    val create_date: String = "",
    val createtime: Any = Any(),
    val fullurl: String = "",
    val id: Int = 0,
    val image: String = "",
    val is_close: Int = 0,
    val likeratio: Any = Any(),
    val name: String = "",
    val obj: Obj = Obj(),
    val url: String = ""
)
