/*
 * Holds arplant id, title, view total and images; only images is nullable.
 */
package com.ant.module.openGl.Bean

data class MedicineBean(
    val arplant_id: Int=0,
    val view_total: String ="",
    val arplant_title: String ="",
    val images: String? =""
)
