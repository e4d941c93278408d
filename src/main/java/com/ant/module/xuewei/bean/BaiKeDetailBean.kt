/*
 * Holds a list of XuwWeiBean entries and one ObjBean, both empty by default.
 */
package com.ant.module.xuewei.bean

data class BaiKeDetailBean(
    val list: MutableList<XuwWeiBean> = ArrayList(),
    val obj: ObjBean = ObjBean()
)
