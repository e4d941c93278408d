/*
 * Shows each BannerBean's images in an item_list_mine_car row. When rato is passed, it sets the
 * picture's aspect through a ConstraintLayout ratio string.
 */
package com.ant.module.mine.adapter

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.home.bean.BannerBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R.id.iv_pic

//轮播
class MineCarAdapter(val rato:String? = null) :
    AppBaseAdapter<BannerBean>(R.layout.item_list_mine_car, null, false) {
    override fun convert(holder: BaseViewHolder, item: BannerBean) {
        // Applied on every bind when rato is set. The layout params of iv_pic must be
        // ConstraintLayout.LayoutParams, or the cast throws.
        if (rato != null){
            holder.getView<View>(iv_pic).apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.dimensionRatio = rato
                layoutParams = params
            }
        }
        holder.loadImage(iv_pic, item.images)
    }

}
