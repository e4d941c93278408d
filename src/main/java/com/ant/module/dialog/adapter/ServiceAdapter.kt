/*
 * Binds service rows with an image, a title and a description. The description's visibility comes
 * from showContent, which is fixed at construction.
 */
package com.ant.module.dialog.adapter

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.shop.bean.ServiceBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ServiceAdapter  @JvmOverloads constructor(val showContent:Boolean = false) :
    AppBaseAdapter<ServiceBean>(R.layout.item_list_service) {

    override fun convert(holder: BaseViewHolder, item: ServiceBean) {
        holder.loadImage(R.id.iv_pic, item.image)
        holder.setText(R.id.tv_content_title, item.name)
            .setText(R.id.tv_content, item.description)
            .setGone(R.id.tv_content,!showContent)
    }

}
