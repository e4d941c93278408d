/*
 * Binds community posts into grid cells whose width is fixed for the screen and whose picture
 * height follows each post's image proportions. The width is computed once at construction; each
 * convert then resizes, loads and fills the cell.
 */
package com.ant.module.community.adapter

import android.widget.ImageView
import com.ant.base.AppConfig
import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.glide.loadRoundImage
import com.ant.module.community.bean.CommunityListBean
import com.ant.utils.getDp
import com.ant.utils.getScreenWidth
import com.ant.views.CheckImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CommunityListAdapter :
    BaseQuickAdapter<CommunityListBean, BaseViewHolder>(R.layout.item_list_community) {

    var itemWitdh = 0

    init {
        val spanCount = if (AppConfig.isPhone()) 2 else 4
        // Two columns on phones, four otherwise; with 2 columns getDp(14 * 3 - 4) = getDp(38) of
        // gutter is taken from the screen width before dividing.
        itemWitdh = (getScreenWidth() - getDp(14 * (spanCount + 1) - 4)) / spanCount
    }

    override fun convert(holder: BaseViewHolder, item: CommunityListBean) {
        val imageView = holder.getView<ImageView>(R.id.iv_pic)
        val layoutParams = imageView.layoutParams.apply {
            width = itemWitdh
        }

        val width = item.width
        val height = item.height
        if (width == null || height == null || width <= 0 || height <= 0) {
            // Missing or non-positive sizes fall back to 16:9, e.g. width 500 gives height 281 by
            // integer division.
            layoutParams.height = itemWitdh * 9 / 16
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            val ratio = height.toFloat() / width
            // Tall images are capped: 1000x2000 gives ratio 2.0, so height is 1.7 times the width
            // and the image is cropped; 1000x1500 gives 1.5 and keeps its proportions.
            if (ratio > 1.7) {
                layoutParams.height = (itemWitdh * 1.7).toInt()
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            } else {
                layoutParams.height = (itemWitdh * ratio).toInt()
                imageView.scaleType = ImageView.ScaleType.FIT_XY
            }
        }

        // Assigning the params back makes the view lay itself out again with the new size.
        imageView.layoutParams = layoutParams
        imageView.loadRoundImage(item.images, null, 6, 0, true)
        holder.setGone(R.id.iv_play, item.video_url.isEmpty())
        holder.getView<ImageView>(R.id.iv_user_head).loadCircleImage(item.avatar)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_user_name, item.nickname)
        holder.setText(R.id.tv_collect_num, item.collect_total.toString())
        holder.getView<CheckImageView>(R.id.iv_collect).isChecked = item.is_collect == 1
    }
}
