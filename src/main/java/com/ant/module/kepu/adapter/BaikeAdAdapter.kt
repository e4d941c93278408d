package com.ant.module.kepu.adapter

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.home.bean.BaikeadBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BaikeAdAdapter : AppBaseAdapter<BaikeadBean>(R.layout.item_list_baike_ad) {

    override fun convert(holder: BaseViewHolder, item: BaikeadBean) {
        // The view id comes from the com.torbetia.abzai R class, but the layout comes from
        // com.ant.demo.
        holder.loadImage(com.torbetia.abzai.R.id.iv_pic, item.images)
    }
}
