/*
 * One type entry with id, name, description and URL fields, each defaulting to blank or zero.
 */
package com.ant.module.xuewei.bean

data class DiseaseTypeBean(
    val description: String = "",
    val diyname: String = "",
    val fullurl: String = "",
    val id: Int = 0,
    val name: String = "",
    val url: String = ""
)
