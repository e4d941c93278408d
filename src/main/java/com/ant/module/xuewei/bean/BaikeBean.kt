/*
 * Holds two separate lists of DiseaseTypeBean entries, each an empty mutable list when not
 * supplied.
 */
package com.ant.module.xuewei.bean

data class BaikeBean(
    val diseaseTypeList: MutableList<DiseaseTypeBean> = ArrayList(),
    val jmAcupontTypeList: MutableList<DiseaseTypeBean> = ArrayList()
)
