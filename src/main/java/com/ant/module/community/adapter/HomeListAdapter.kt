/*
 * Binds community posts into home list rows: picture, play icon for posts with a video, author
 * avatar and name, title and read count. Unlike CommunityListAdapter, it leaves the picture's size
 * to the layout.
 */
package com.ant.module.community.adapter

import android.widget.ImageView
import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.glide.loadRoundImage
import com.ant.module.community.bean.CommunityListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeListAdapter : BaseQuickAdapter<CommunityListBean, BaseViewHolder>(R.layout.item_list_home) {
    override fun convert(holder: BaseViewHolder, item: CommunityListBean) {
        holder.getView<ImageView>(R.id.iv_pic).loadRoundImage(item.images, null, 6, 0, true)
        holder.setGone(R.id.iv_play, item.video_url.isEmpty())
        holder.getView<ImageView>(R.id.iv_user_head).loadCircleImage(item.avatar)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_user_name, item.nickname)
        // The collect-count view shows views_total with a fixed reading suffix, not a collect
        // count.
        holder.setText(R.id.tv_collect_num, "${item.views_total}人阅读")
    }
}
