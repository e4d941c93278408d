/*
 * Dialog positioned at the bottom with a half-dimmed backdrop that hosts a MusicListFragment
 * inside the tv_content container of its layout; it loads no data of its own.
 */
package com.ant.module.dialog

import android.os.Bundle

import com.ant.base.dialog.BaseDialog
import com.ant.module.music.fragment.MusicListFragment
import com.ant.utils.addFragment
import com.torbetia.abzai.R

class MusicListDialog : BaseDialog() {
    override fun initComponents(savedInstanceState: Bundle?) {
        addFragment(R.id.tv_content,MusicListFragment())
    }

    override fun getMainContentViewId(): Int {
        setDimAmount(0.5f)
        setShowBottom(true)
        return com.ant.demo.R.layout.dialog_music_list
    }

    override fun initData() {

    }

}
