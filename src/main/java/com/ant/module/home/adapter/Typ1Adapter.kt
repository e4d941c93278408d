/*
 * Binds type-1 home entries, showing the name, the short name and a picture. A picture whose URL
 * ends in .gif is loaded through Glide as an animated GIF. Any other picture goes through the
 * shared loadImage helper.
 */
package com.ant.module.home.adapter

import android.widget.ImageView
import com.ant.demo.R
import com.ant.glide.GlideApp
import com.ant.glide.loadImage
import com.ant.module.home.bean.HomeTypeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class Typ1Adapter : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.item_list_type_1) {
    override fun convert(holder: BaseViewHolder, item: HomeTypeBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_des, item.short_name)
        val iv = holder.getView<ImageView>(R.id.iv_pic)
        // A null images value counts as an empty string, so it never takes the GIF path.
        if ((item.images ?: "").endsWith(".gif")) GlideApp.with(iv).asGif().load(item.images)
            .into(iv)
        else holder.loadImage(R.id.iv_pic, item.images)

    }

}
