/*
 * Holds an acupoint recognition result: the photo, its source size, and the acupoints grouped by
 * body part. Each acupoint carries its pixel coordinates plus mutable fields for drawing and
 * selection.
 */
package com.ant.module.camera.bean

import android.graphics.RectF

/**
 * 穴位识别结果: 照片 images, 原图尺寸 imgdata, 按部位分组的穴位 apdata
 */
data class FaceBean(
    val record_id: Int = -1,
    val images: String? = null,
    val imgdata: ImgdataBean? = null,
    val apdata: List<ApdataBean>? = null
) {
    data class ImgdataBean(val width: Float = 0f, val height: Float = 0f)

    data class ApdataBean(val name: String = "", val list: List<ListBean> = listOf()) {
        /**
         * Declared in the class body, so it is left out of the data class's equals, hashCode and
         * copy.
         */
        var check = false

        /**
         * position 1 在左列; acupoint 为原图像素坐标, pointX/pointY 为换算后的绘制坐标
         */
        data class ListBean(
            val name: String = "",
            val position: Int = 0,
            val acupoint: AcupointBean = AcupointBean(),
            val info: InfoBean? = null
        ) {
            /**
             * isCheck and rectF are mutable view state kept in the body, outside the data class
             * equality.
             */
            var isCheck = false
            var rectF = RectF()
        }

        data class AcupointBean(val x: Float = 0f, val y: Float = 0f) {
            /**
             * Drawing coordinates are filled in after conversion from x and y. Both start at 0.
             */
            var pointX = 0f
            var pointY = 0f
        }

        data class InfoBean(val meridians: String? = null, val location: String? = null, val disease: String? = null)
    }
}
