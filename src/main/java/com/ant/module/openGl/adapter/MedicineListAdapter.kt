/*
 * Binds each MedicineBean into an item_list_medicine row: image, title, view count, and rounded
 * corners on the content container.
 */
package com.ant.module.openGl.adapter

import android.view.View
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.openGl.Bean.MedicineBean
import com.ant.utils.dpf
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.util.BannerUtils

class MedicineListAdapter : BaseQuickAdapter<MedicineBean, BaseViewHolder>(R.layout.item_list_medicine) {

    override fun convert(holder: BaseViewHolder, item: MedicineBean) {
        // A null images value becomes an empty string, so loadImage always receives a non-null
        // source alongside the icon_default_ar resource.
        holder.loadImage(R.id.iv_pic, item.images ?: "", R.mipmap.icon_default_ar)
        holder.setText(R.id.tv_name, item.arplant_title)
        holder.setText(R.id.tv_look, "${item.view_total}人查看")
        BannerUtils.setBannerRound(holder.getView<View>(R.id.layout_content), 6.dpf)
    }
}
