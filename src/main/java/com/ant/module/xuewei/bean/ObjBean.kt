/*
 * One item with the same fields as DiseaseTypeBean plus modelPic, each defaulting to blank or
 * zero.
 */
package com.ant.module.xuewei.bean

data class ObjBean(
    val description: String = "",
    val diyname: String = "",
    val fullurl: String = "",
    val id: Int = 0,
    val modelPic: String = "",
    val name: String = "",
    val url: String = ""
)
