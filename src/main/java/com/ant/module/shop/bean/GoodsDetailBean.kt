/*
 * Holds one goods detail record as a data class in which every property has a default, so a record
 * can be built with only some fields supplied.
 */
package com.ant.module.shop.bean

/**
 * Nullable fields such as activity, current_sku_price and grouplist default to fresh empty objects
 * or lists rather than null, while favorite is typed Any? and defaults to null. coupons and images
 * are MutableList, so their contents can change even though the references are val.
 */
data class GoodsDetailBean(
    val activity: ActivityBean? = ActivityBean(),
    val activity_type: String? = "",
    val groupon_team_type: Int = 0,
    val coupons: MutableList<CouponBean> = ArrayList(),
    val current_sku_price: SkuPriceBean? = SkuPriceBean(),
    val category_ids: String = "",
    val content: String = "",
    val dispatch_ids: String = "",
    val groupon_contact_img: String ="",
    val groupon_bnt2_url: String = "",
    val grouplist: List<GroupItemBean>? = ArrayList(),
    val dispatch_type: String = "",
    val dispatch_type_arr: List<String> = emptyList(),
    val id: Int = 0,
    val image: String? = "",
    val images: MutableList<String> = ArrayList(),
    val is_sku: Int = 0,
    val likes: Int =0,
    val favorite: Any? = null,
    val original_price: String = "",
    val params: List<ParamBean>? = ArrayList(),
    val price: String = "",
    val groupon_price: String = "",//拼团价
    val sales: Int = 0,
    val service: MutableList<ServiceBean>? = ArrayList(),
    val service_ids: String = "",
    val show_sales: Int = 0,
    val sku: List<SkuBean>? = ArrayList(),
    val sku_price: List<SkuPriceBean>? = emptyList(),
    val stock: Int = 0,
    val subtitle: String = "",
    val title: String = "",
    val type: String = "",
    val views: Int = 0,
    val weigh: Int = 0,
    val groupon_url: String = ""
)
