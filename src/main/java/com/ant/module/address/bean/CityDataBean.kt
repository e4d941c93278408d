/*
 * One picker entry whose getPickerViewText returns label, so label is the text the picker shows.
 */
package com.ant.module.address.bean

import com.contrarywind.interfaces.IPickerViewData

data class CityDataBean(
    val label: String = "",
    val level: Int = 0,
    val pid: Int = 0,
    val value: Int = 0,
) : IPickerViewData {
    override fun getPickerViewText(): String {
        return label
    }
}
