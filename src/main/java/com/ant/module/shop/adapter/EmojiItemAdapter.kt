/*
 * Fills each cell of an emoji page grid with one picture, passing "emoji" and the bean's file to
 * loadAssetsImage.
 */
package com.ant.module.shop.adapter

import com.ant.demo.R
import com.ant.glide.loadAssetsImage
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvilio.bean.EmojiBean

class EmojiItemAdapter(item: MutableList<EmojiBean>) :
    AppBaseAdapter<EmojiBean>(R.layout.layout_emoji_item, item) {

    override fun convert(holder: BaseViewHolder, item: EmojiBean) {
        holder.loadAssetsImage(R.id.iv_pic, "emoji", item.file)
    }

}
