/*
 * Holds one detail record whose properties all have defaults, so it can be built without arguments
 * and absent values read as empty strings, zero or empty lists, never null.
 */
package com.ant.module.diet.bean

/**
 * Equality, hashCode and copy cover every property; bing_tags alone is typed as a mutable
 * ArrayList.
 */
data class ShiLiaoDetailBean(
    val baocun: String = "",
    val beiname: String = "",
    val bing_status: Int = 0,
    val cate_id: Int = 0,
    val collocation_ids: Int = 0,
    val cs_unit: Int = 0,
    val cs_value: String = "",
    val effetdata: List<EffetdataBean> = listOf(),
    val foodlist: List<FoodlistBean> = arrayListOf(),
    val bing_tags: ArrayList<String> = arrayListOf(),
    val gongxiao: String = "",
    val id: Int = 0,
    val image: String = "",
    val ingredients: List<IngredientBean> = arrayListOf(),
    val ingredients_ids: String = "",
    val memo: String = "",
    val noshiyi: String = "",
    val parent_title: String = "",
    val shiliaomemo: String = "",
    val shiyi: String = "",
    val status: Int = 0,
    val tags: String = "",
    val tip: String = "",
    val title: String = "",
    val tizhiyi: String = "",
    val xingwei: String = "",
    val xuangou: String = "",
    val yyjz: String = "",
    val zhufu: String = ""
)
