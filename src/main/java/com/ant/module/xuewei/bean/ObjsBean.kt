/*
 * Immutable data holder whose fields all default to empty or zero, so it builds with no arguments.
 */
package com.ant.module.xuewei.bean

data class ObjsBean(
    val disease: String = "",
    val disease_data: List<String> = emptyList(),
    val id: Int = 0,
    val issueDate: String = "",
    val location: String = "",
    val meridians: String = "",
    val name: String = "",
    val picUrl: String = "",
    val videoUrl: String = ""
)
