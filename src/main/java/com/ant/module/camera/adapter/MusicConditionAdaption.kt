/*
 * Binds each music entry's rounded cover, name and description. It calls start() on the audio
 * column view only for the row at the inherited itemCheckPosition and calls stop() on every other
 * row.
 */
package com.ant.module.camera.adapter

import com.ant.demo.R
import com.ant.glide.loadRoundImage
import com.ant.module.music.bean.MusicListBean
import com.ant.views.AudioColumnView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MusicConditionAdaption : AppBaseAdapter<MusicListBean>(R.layout.item_list_musix_tiaoli) {
    override fun convert(holder: BaseViewHolder, item: MusicListBean) {
        val vAudio=holder.getView<AudioColumnView>(R.id.iv_audio)
       if (itemCheckPosition==holder.adapterPosition){
           vAudio.start()
       }else{
           // Holders are reused, so a view started for the checked row could keep running on
           // another row without this stop().
           vAudio.stop()
       }
        val url=item.audioCover
        holder.apply {
            loadRoundImage(R.id.iv_pic,url)
            setText(R.id.tv_name,item.audioName)
            setText(R.id.tv_content,item.music_description)

        }
    }

}
