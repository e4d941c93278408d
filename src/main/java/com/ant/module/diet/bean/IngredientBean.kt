/*
 * Groups an image and title with a mutable ItemBean list that starts empty and is fresh for each
 * instance.
 */
package com.ant.module.diet.bean

data class IngredientBean(
    val image: String="",
    val list: MutableList<ItemBean> = arrayListOf(),
    val title: String=""
)
