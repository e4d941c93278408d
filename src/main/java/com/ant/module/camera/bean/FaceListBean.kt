/*
 * Pairs one face's rectangle with its token; both fields have defaults.
 */
package com.ant.module.camera.bean

data class FaceListBean(
    val face_rectangle: FaceRectangleBean = FaceRectangleBean(),
    val face_token: String = ""
)
