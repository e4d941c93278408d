package com.ant.module.openGl.Bean

/**
 * 通用标签: 各页按需使用 type (Int 或 String)、type_name、title.
 */
data class ArPlantTypeBean(

    val id: Int = 0,

    val image: String? = "",

    val name: String= "",

    var itemPosition: Int = 0,

    val type: Any? = null,

    val type_name: String = "",

    val title: String = ""
)
