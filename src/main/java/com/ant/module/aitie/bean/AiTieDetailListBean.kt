/*
 * A list row whose itemType, through MultiItemEntity, lets a multi-type adapter choose its layout.
 */
package com.ant.module.aitie.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class AiTieDetailListBean(override val itemType: Int,val title: String,val content: String) : MultiItemEntity {

    /**
     * Both lists start empty and are mutable, so they can be filled later.
     */
    val xueweiList:MutableList<MoxibustionAcupoint> = mutableListOf()
    val jiaJiuList:MutableList<JiaJiuItemBean> = mutableListOf()


}
