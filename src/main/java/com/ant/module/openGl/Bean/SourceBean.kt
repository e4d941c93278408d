/*
 * Pairs mutable catelist and teacherlist collections, each empty unless supplied.
 */
package com.ant.module.openGl.Bean

data class SourceBean(
    val catelist: MutableList<CatelistBean> = mutableListOf(),
    val teacherlist: MutableList<TeacherlistBean> = mutableListOf()
)
