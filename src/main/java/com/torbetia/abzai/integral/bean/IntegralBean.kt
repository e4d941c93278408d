/*
 * Paged response wrapper holding one page of IntegralItemBean entries, empty by default.
 */
package com.torbetia.abzai.integral.bean

import com.ant.http.Bean.BasePageBean

data class IntegralBean(
    val data: MutableList<IntegralItemBean> = mutableListOf()
) : BasePageBean()
