/*
 * Binds banner image URLs into item_list_banner views by loading each one into iv_bg.
 */
package com.torbetia.abzai.raiders.adapter

import android.widget.ImageView
import com.ant.glide.loadImage
import com.ant.module.community.adapter.BaseBannerAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R

class ImageBannerAdapter : BaseBannerAdapter<String>(R.layout.item_list_banner) {

    /**
     * Maps adapterPosition to the bound ImageView. Rebinding the same position replaces its entry,
     * and nothing here removes entries.
     */
    val hashMap = hashMapOf<Int, ImageView>()

    override fun convert(holder: BaseViewHolder, item: String) {
        // 图片加载
        holder.loadImage(R.id.iv_bg, item)
        hashMap[holder.adapterPosition] = holder.getView(R.id.iv_bg)
    }

}
