/*
 * Links goods_id and user_id to a ShopListBean goods record, with its own id.
 */
package com.elvilio.bean

import com.ant.module.shop.bean.ShopListBean

data class GoodsItemBeanBean(
    val goods: ShopListBean= ShopListBean(),
    val goods_id: Int=0,
    val id: Int=0,
    val user_id: Int=0
)
