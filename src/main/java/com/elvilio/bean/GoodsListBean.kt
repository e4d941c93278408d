/*
 * A BasePageBean page of GoodsItemBeanBean entries; data is required, with no default.
 */
package com.elvilio.bean

import com.ant.http.Bean.BasePageBean

data class GoodsListBean(
    val data: List<GoodsItemBeanBean>
) : BasePageBean()
