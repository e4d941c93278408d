/*
 * Extends BasePageBean with a mutable MedicineBean list that starts empty by default.
 */
package com.ant.module.openGl.Bean

import com.ant.http.Bean.BasePageBean

data class MedicineMainBean(

    val data: MutableList<MedicineBean> = mutableListOf()
) : BasePageBean()
