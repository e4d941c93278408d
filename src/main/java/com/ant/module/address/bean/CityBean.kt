/*
 * Region data for a picker: provinceData is flat, cityData one list deeper, areaData two deeper.
 */
package com.ant.module.address.bean

data class CityBean(
    val areaData: List<List<List<CityDataBean>>> = listOf(),
    val cityData: List<List<CityDataBean>> = listOf(),
    val provinceData: List<CityDataBean> = listOf(),
)
