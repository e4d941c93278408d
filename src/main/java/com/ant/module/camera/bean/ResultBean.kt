/*
 * Groups ListBean entries under a single name.
 */
package com.ant.module.camera.bean

data class ResultBean(
    val list: List<ListBean>,
    val name: String
)
