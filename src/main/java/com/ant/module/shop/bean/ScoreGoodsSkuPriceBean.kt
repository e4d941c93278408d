/*
 * Serializable SKU price, score and stock figures; numbers default to zero and strings to empty.
 */
package com.ant.module.shop.bean

import java.io.Serializable

data class ScoreGoodsSkuPriceBean(

val goods_id: Int = 0,

val id: Int = 0,

val price: String = "",

val sales: Int = 0,

val score: Int = 0,

val sku_price_id: Int = 0,

val status: String = "",

val stock: Int = 0
) : Serializable
