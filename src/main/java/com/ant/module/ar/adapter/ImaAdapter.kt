/*
 * Binds recognition results into grid cells that show a check mark, a thumbnail and the keyword.
 * The single checked cell is chosen by position through itemCheck.
 */
package com.ant.module.ar.adapter

import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.glide.loadImage
import com.ant.module.camera.activity.ArBeanBean
import com.ant.views.CheckImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ImaAdapter : BaseQuickAdapter<ArBeanBean, BaseViewHolder
        >(R.layout.item_list_img) {


    // Position of the checked item. It is 0 by default, so the first cell is marked until the
    // owner changes the value and rebinds.
    var itemCheck = 0
    override fun convert(holder: BaseViewHolder, item: ArBeanBean) {

        holder.getView<CheckImageView>(com.torbetia.abzai.R.id.check_view).setChecked(holder.adapterPosition == itemCheck)

        val url = item.baike_info?.image_url
        // Items without an image URL fall back to a bundled default icon.
        if (url.isNullOrEmpty()){
            holder.loadImage(com.torbetia.abzai.R.id.iv_pic, R.mipmap.icon_default_ar)
        }else{
            holder.loadCircleImage(com.torbetia.abzai.R.id.iv_pic, url)
        }



        holder.setText(com.torbetia.abzai.R.id.tv_name, item.keyword)
    }

}
