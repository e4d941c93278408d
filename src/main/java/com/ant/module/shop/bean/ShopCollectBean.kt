/*
 * Wraps one CarBean, defaulting to a fresh instance, as a BasePageBean subclass.
 */
package com.ant.module.shop.bean

import com.ant.http.Bean.BasePageBean

data class ShopCollectBean(
    val data: CarBean = CarBean()
) : BasePageBean()
