package com.torbetia.abzai.raiders.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.glide.loadCircleImage
import com.ant.glide.loadImage
import com.ant.utils.TimeUtils2
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.setClickListener
import com.ant.views.baseAdapter.setItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R
import com.torbetia.abzai.raiders.bean.ItemListBean

/**
 * A post to re-share: author, time and text, then its images in a grid or its video. Share, save
 * and copy are child clicks handled by the fragment.
 */
class RaidersType3Adapter : AppBaseAdapter<ItemListBean>(R.layout.item_list_raider_3) {
    /**
     * Gets the post's whole image list and the index of the tapped image.
     */
    var imageClick: ((List<String>, Int) -> Unit)? = null

    @JvmName("imageClickOf")
    fun setImageClick(click: (List<String>, Int) -> Unit) {
        imageClick = click
    }

    init {
        addChildClickViewIds(R.id.layout_share, R.id.layout_save, R.id.layout_copy)
    }

    override fun convert(holder: BaseViewHolder, item: ItemListBean) {
        holder.loadCircleImage(R.id.iv_head, item.author_log, R.mipmap.icon_user_head_default)
        holder.setText(R.id.tv_name, item.author)
        holder.setText(R.id.tv_time, TimeUtils2.timeFormat(item.createtime, "yyyy-MM-dd"))
        holder.setText(R.id.tv_content, item.desc)
        // A post with a video_url shows the video; any other post shows its images.
        val isVideo = !item.video_url.isNullOrEmpty()
        holder.setGone(R.id.layout_video, !isVideo)
        holder.setGone(R.id.recycler_view, isVideo)
        if (isVideo) {
            holder.loadImage(R.id.iv_video, item.images?.firstOrNull() ?: item.video_url)
            holder.setClickListener(R.id.layout_video, click = VideoClickLambda(this, item))
        } else {
            val recyclerView = holder.getView<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.adapter = RaidersImgAdapter().apply {
                setNewInstance(item.images)
                setItemClickListener(ImageClickLambda(recyclerView, this@RaidersType3Adapter, item))
            }
        }
    }
}
