/*
 * Binds music category rows, showing each category's image through loadRoundImage with extra
 * arguments and its name.
 */
package com.ant.module.music.adapter

import com.ant.demo.R
import com.ant.glide.loadRoundImage
import com.ant.module.music.bean.MusicTypeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Rows use the item_list_medicine layout.
 */
class MusicTypeAdapter :
    BaseQuickAdapter<MusicTypeBean, BaseViewHolder>(R.layout.item_list_medicine) {

    override fun convert(holder: BaseViewHolder, item: MusicTypeBean) {
        holder.loadRoundImage(com.torbetia.abzai.R.id.iv_pic, item.image, 6, 0)
        holder.setText(com.torbetia.abzai.R.id.tv_name, item.name)
    }
}
