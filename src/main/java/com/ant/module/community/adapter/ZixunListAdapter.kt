/*
 * Binds each CommunityListBean to a list row: a cover image with rounded corners, the title, the
 * nickname and a read count. A play icon is shown only when the item has a video URL.
 */
package com.ant.module.community.adapter

import android.widget.ImageView

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.community.bean.CommunityListBean
import com.ant.utils.dp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.util.BannerUtils

class ZixunListAdapter : BaseQuickAdapter<CommunityListBean, BaseViewHolder>(R.layout.item_list_zixun) {
    override fun convert(holder: BaseViewHolder, item: CommunityListBean) {
       val iv_pic=holder.getView<ImageView>(com.torbetia.abzai.R.id.iv_pic)
        iv_pic.loadImage(item.images)
        // The corner radius is 6 dp converted to pixels.
        BannerUtils.setBannerRound(iv_pic,6.dp.toFloat())
        // The play icon is hidden when video_url is empty.
        holder.setGone(com.torbetia.abzai.R.id.iv_play,item.video_url.isEmpty())
        holder.setText(com.torbetia.abzai.R.id.tv_title,item.title)
        holder.setText(com.torbetia.abzai.R.id.tv_user_name,item.nickname)
        // The read label is followed by views_total.
        holder.setText(R.id.tv_collect_num,"阅读${item.views_total}")
    }
}
