/*
 * Binds music list rows with cover, name and description, and highlights the single row at
 * checkPosition. Phones highlight it by animating its audio column view; other devices tint the
 * row background instead.
 */
package com.ant.module.music.adapter

import android.graphics.Color

import com.ant.base.AppConfig
import com.ant.demo.R
import com.ant.glide.loadRoundImage
import com.ant.module.music.bean.MusicListBean
import com.ant.views.AudioColumnView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MusicListAdapter :
    BaseQuickAdapter<MusicListBean, BaseViewHolder>(R.layout.item_list_music_list) {
    var parseColor = Color.parseColor("#E5D8C7")
    /**
     * -1 marks no row; set it to an adapter position to highlight that row.
     */
    var checkPosition = -1
    override fun convert(holder: BaseViewHolder, item: MusicListBean) {
        holder.loadRoundImage(com.torbetia.abzai.R.id.iv_pic, item.audioCover)
        holder.setText(com.torbetia.abzai.R.id.tv_name, item.audioName)
        holder.setText(com.torbetia.abzai.R.id.tv_des, item.music_description)

        val view = holder.getView<AudioColumnView>(R.id.iv_audio)
        // Rows are recycled, so the animation is stopped first to keep a reused view from running
        // for an unchecked item.
        view.stop()
        // With checkPosition 3, only the holder bound at position 3 enters this branch.
        if (checkPosition == holder.adapterPosition) {
            if (AppConfig.isPhone())
                view.start()
            else
                holder.setBackgroundColor(R.id.item_layout, parseColor)
        } else {
            // Unchecked rows get a transparent background, clearing any earlier tint from
            // recycling.
            holder.setBackgroundColor(R.id.item_layout, Color.TRANSPARENT)
        }
    }
}
