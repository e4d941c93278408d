/*
 * Binds type-3 home entries, which show only a picture loaded from the entry's images URL through
 * the shared loadImage helper.
 */
package com.ant.module.home.adapter

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.home.bean.HomeTypeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class Typ3Adapter : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.item_list_type_3) {
    override fun convert(holder: BaseViewHolder, item: HomeTypeBean) {
        holder.loadImage(R.id.iv_pic,item.images)
    }
}
