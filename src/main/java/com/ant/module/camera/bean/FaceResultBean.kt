/*
 * Holds a face count, a face list, ids and the time used, all with defaults.
 */
package com.ant.module.camera.bean

data class FaceResultBean(
    val face_num: Int = 0,
    val faces: List<FaceListBean> = listOf(),
    val image_id: String = "",
    val request_id: String = "",
    val time_used: Int = 0
)
