/*
 * Hosts the music detail screen: it asks MusicViewModel to load the music list, places
 * MusicDetailFragment into the content container, and sets the back image to close the activity.
 */
package com.ant.module.music.activity

import android.os.Bundle
import android.widget.ImageView

import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.music.fragment.MusicDetailFragment
import com.ant.module.music.viewmodel.MusicViewModel
import com.ant.utils.addFragment
import com.ant.utils.getViewModel
import com.ant.utils.setClickListener
import com.ant.utils.setVisibleGone

class PhoneMusicDetailActivity : IpadBaseActivity() {
    override fun initComponents(savedInstanceState: Bundle?) {
        // The list load is started before the fragment is attached, with a null argument.
        getViewModel(MusicViewModel::class.java).loadMusicList(null)
        supportFragmentManager.addFragment(
            R.id.fl_content,
            MusicDetailFragment()
        )
        findViewById<ImageView>(R.id.iv_back).setVisibleGone(false)
        // Tapping back only finishes this activity.
        findViewById<ImageView>(R.id.iv_back).setClickListener { finish() }
    }

    override fun getMainContentViewId(): Int {
        // The empty layout supplies the fl_content container that receives the fragment.
        return R.layout.activity_empty
    }

    override fun initData() {
    }
}
