/*
 * Integer box given by its left and top corner and its size, each defaulting to zero.
 */
package com.ant.module.camera.bean

data class FaceRectangleBean(
    val height: Int = 0,
    val left: Int = 0,
    val top: Int = 0,
    val width: Int = 0
)
