/*
 * Immutable value pairing numeric id and photo_type with description, image and name text.
 */
package com.ant.module.camera.bean

data class TypeBean(
    val description: String,
    val id: Int,
    val photo_type: Int,
    val image: String,
    val name: String
)
