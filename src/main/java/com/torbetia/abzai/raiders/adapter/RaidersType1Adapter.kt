/*
 * Binds ItemListBean entries into numbered rows with a cover image, a title and a play marker for
 * video entries.
 */
package com.torbetia.abzai.raiders.adapter

import com.ant.glide.loadImage
import com.ant.utils.dp
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.util.BannerUtils
import com.torbetia.abzai.R
import com.torbetia.abzai.raiders.bean.ItemListBean

class RaidersType1Adapter : AppBaseAdapter<ItemListBean>(R.layout.item_list_raider_1) {
    override fun convert(holder: BaseViewHolder, item: ItemListBean) {
        // Uses the first image as the cover. When images is null or empty it falls back to
        // video_url, which may itself be null.
        val url = if (item.images.isNullOrEmpty()) item.video_url else item.images!!.first()
        holder.loadImage(R.id.iv_pic, url)
        BannerUtils.setBannerRound(holder.getView(R.id.iv_pic), 6.dp.toFloat())
        // The prefix is the zero-based absolute position, so the first row with the title Boss
        // reads "0.Boss".
        holder.setText(R.id.tv_title, "${holder.absoluteAdapterPosition}.${item.title}")
        // The play icon is hidden whenever video_url is null or empty.
        holder.setGone(R.id.iv_play, item.video_url.isNullOrEmpty())
    }
}
