/*
 * Serializable record that ties one set of spec ids to the price, stock, sales, image, sn and
 * status that apply to it. The ids are kept as a list, as a single string and as display text, and
 * the price is kept as a String rather than a number.
 */
package com.ant.module.shop.bean

import java.io.Serializable

/**
 * 规格对应的参数
 */
data class SkuPriceBean(
        val goods_id: Int = 0,
        val goods_sku_id_arr: List<String> = emptyList(),
        val goods_sku_ids: String = "",
        val goods_sku_text: String = "",
        val id: Int = 0,
        val image: String? = "",
        val price: String = "",
        val sales: Int = 0,
        val sn: String = "",
        val status: String = "",
        val item_goods_sku_price: ItemGoodsSkuPriceBean? = ItemGoodsSkuPriceBean(),
        val stock: Int = 0,
        val weigh: Int = 0,
        val weight: Int = 0
) : Serializable {
    /**
     * Prints all fourteen constructor fields in declaration order; the template prints the nested
     * item_goods_sku_price through its own toString.
     */
    override fun toString(): String {
        return "SkuPriceBean(goods_id=$goods_id, goods_sku_id_arr=$goods_sku_id_arr, goods_sku_ids=$goods_sku_ids, goods_sku_text=$goods_sku_text, id=$id, image=$image, price=$price, sales=$sales, sn=$sn, status=$status, item_goods_sku_price=$item_goods_sku_price, stock=$stock, weigh=$weigh, weight=$weight)"
    }
}
