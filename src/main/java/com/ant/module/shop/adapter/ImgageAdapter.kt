/*
 * Shows banner pictures by loading each BannerBean's images value into the row's single iv_pic
 * view.
 */
package com.ant.module.shop.adapter

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.home.bean.BannerBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ImgageAdapter : AppBaseAdapter<BannerBean>(R.layout.item_list_img_shop, null, false) {
    override fun convert(holder: BaseViewHolder, item: BannerBean) {
        holder.loadImage(R.id.iv_pic, item.images)

    }
}
