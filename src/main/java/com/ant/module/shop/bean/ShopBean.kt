/*
 * Wraps a ShopListBean list, empty by default, as a BasePageBean subclass.
 */
package com.ant.module.shop.bean

import com.ant.http.Bean.BasePageBean

data class ShopBean(
    val data: List<ShopListBean> = arrayListOf()
    ) : BasePageBean()
