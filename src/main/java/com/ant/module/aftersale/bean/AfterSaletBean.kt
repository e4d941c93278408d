/*
 * Wraps a list of after-sale records as a BasePageBean subclass.
 */
package com.ant.module.aftersale.bean

import com.ant.http.Bean.BasePageBean

data class AfterSaletBean(
    val data: List<AfterSaleListBean>
) : BasePageBean()
