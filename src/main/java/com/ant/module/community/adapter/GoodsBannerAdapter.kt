/*
 * Goods image banner: each page is a URL string loaded into the layout's iv_pic view.
 */
package com.ant.module.community.adapter

import com.ant.demo.R
import com.ant.glide.loadImage
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GoodsBannerAdapter : BaseBannerAdapter<String>(R.layout.item_list_goods_detail) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.loadImage(R.id.iv_pic,item)
    }
}
