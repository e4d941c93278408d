/*
 * Mutable Serializable holder for one item's goods, quantity, SKU and price.
 */
package com.ant.module.shop.bean

import java.io.Serializable

class CarUpBean : Serializable {
    var goods_id: Int = 0
    var goods_num: Int = 0
    var sku_price_id: Int = 0
    var goods_price: String = ""
}
