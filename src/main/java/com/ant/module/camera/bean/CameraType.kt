/*
 * Integer codes 1 to 4 that pick the camera mode; each value is distinct.
 */
package com.ant.module.camera.bean

object CameraType {

    const val CAMERA_TYPE_SHE_ZHEN = 1                 //舌诊

    const val CAMERA_TYPE_FMIAN_ZHEN = 2               //面诊

    const val CAMERA_TYPE_AR_SHIBIE = 3                //AR识别

    const val CAMERA_TYPE_XUE_WEI = 4                  //穴位
}
