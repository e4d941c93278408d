/*
 * Holds price, stock and sales for goods and activity ids as Serializable; instances compare by
 * reference.
 */
package com.ant.module.shop.bean

import java.io.Serializable

class ItemGoodsSkuPriceBean(
    val activity_id: Int = 0,
    val goods_id: Int = 0,
    val id: Int =0,
    val price: String ="",
    val sales: Int =0,
    val sku_price_id: Int =0,
    val status: String ="",
    val stock: Int = 0
) : Serializable
