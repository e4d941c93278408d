/*
 * Item record with id, name, images, string price, plus integer lesson_total, sectiontype and
 * visit_number; no field is nullable.
 */
package com.ant.module.openGl.Bean

data class SourceItemBean(

    val id: Int = 0,

    val images: String = "",

    val lesson_total: Int = 0,

    val name: String = "",

    val price: String= "",

    val sectiontype: Int = 0,

    val visit_number: Int= 0
)
