/*
 * Phone screen for one album. When the "pid" extra is a MusicTypeBean, it adds the track list
 * fragment and loads the album's tracks into the shared MusicViewModel. The header is then filled
 * from that album: name, description, a blurred cover as backdrop and a rounded cover thumbnail.
 * The back button is wired in all cases and finishes the activity.
 */
package com.ant.module.music.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.glide.loadRoundImage
import com.ant.module.music.bean.MusicTypeBean
import com.ant.module.music.fragment.MusicListFragment
import com.ant.module.music.viewmodel.MusicViewModel
import com.ant.utils.addFragment
import com.ant.utils.getViewModel
import com.ant.utils.setClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.io.Serializable

import jp.wasabeef.glide.transformations.BlurTransformation

class MusicListActivity : IpadBaseActivity() {
    override fun getMainContentViewId(): Int {

        return R.layout.activity_music_list

    }

    override fun initData() {
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        val serializableExtra: Serializable? = this.intent.getSerializableExtra("pid")
        // The type check also covers a missing extra; in that case no list, load or header is set
        // up.
        if (serializableExtra is MusicTypeBean) {
            this.supportFragmentManager.addFragment(R.id.fl_content, MusicListFragment())
            getViewModel(this, MusicViewModel::class.java).loadMusicList(serializableExtra)
            loadBg(serializableExtra)
        }
        findViewById<ImageView>(R.id.iv_back).setClickListener {
            finish()
        }
    }

    private fun loadBg(itemBean: MusicTypeBean?) {
        // Text fields are cleared for a null album before the early return, so the header never
        // keeps stale text.
        findViewById<TextView>(R.id.tv_name).text = itemBean?.name ?: ""
        findViewById<TextView>(R.id.tv_des).text = itemBean?.description ?: ""
        itemBean?:return
        // The same image URL is loaded twice, once blurred into the full backdrop view and once
        // rounded into the thumbnail.
        Glide.with(this)
            .load(itemBean.image)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(23, 4)))
            .into(findViewById<ImageView>(R.id.iv_music));

        findViewById<ImageView>(R.id.iv_pic).loadRoundImage(itemBean.image, this)

    }
}
