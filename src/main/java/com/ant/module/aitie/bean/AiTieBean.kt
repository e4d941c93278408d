/*
 * Holds one record of text and integer fields as an immutable data class, with a default for every
 * property so an instance can be built with no arguments.
 */
package com.ant.module.aitie.bean

/**
 * modelPic1 and out_id default to a new Any() each time, and Any compares by identity, so two
 * default-built instances are never equal.
 */
data class AiTieBean(
    val channeltpl: String = "",
    val createtime: Int = 0,
    val description: String = "",
    val diyname: String = "",
    val flag: String = "",
    val fullurl: String = "",
    val icon: String = "",
    val id: Int = 0,
    val image: String = "",
    val iscontribute: Int = 0,
    val isnav: Int = 0,
    val items: Int = 0,
    val keywords: String = "",
    val listtpl: String = "",
    val modelPic1: Any = Any(),
    val model_id: Int = 0,
    val name: String = "",
    val out_id: Any = Any(),
    val outlink: String = "",
    val pagesize: Int = 0,
    val parent_id: Int = 0,
    val seotitle: String = "",
    val showtpl: String = "",
    val status: String = "",
    val type: String = "",
    val updatetime: Int = 0,
    val url: String = "",
    val weigh: Int = 0
)
