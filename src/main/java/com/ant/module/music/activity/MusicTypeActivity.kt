/*
 * Home screen listing music categories in a grid. initData fetches the categories from the default
 * HTTP service and passes them to the adapter. initRecyclerView must therefore have created the
 * adapter before it runs. Tapping a cell opens that category through
 * MusicDetailActivity.startMusicDetail. The bottom play control is attached in initComponents.
 * onResume adds or removes a footer spacer to match that control's visibility.
 */
package com.ant.module.music.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.base.AppConfig
import com.ant.base.IpadBaseActivity
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.music.adapter.MusicTypeAdapter
import com.ant.module.music.viewmodel.MusicPlayContrl
import com.ant.utils.bindActivity
import com.ant.utils.getDp

class MusicTypeActivity : IpadBaseActivity() {
    override fun getMainContentViewId(): Int {

        return R.layout.activity_music
    }

    override fun initData() {
        launchCatch {
            // A null result leaves the adapter's current items untouched.
            val data = getDefaultService(HttpManager).musicType().data()
            data?.run {

                musicTypeAdapter.setNewInstance(this)
            }
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        val constraintLayout = findViewById<View>(R.id.toolBar)
        constraintLayout.bindActivity(this, "艾耳朵")
        val llBottom = findViewById<View>(R.id.layout_control)
        // The control is constructed with the bottom layout; no reference is kept here.
        MusicPlayContrl(mActivity, llBottom)

    }

    override fun onResume() {
        super.onResume()
        launchCatch {
            // Keep a spacer footer under the list while the play control bar is shown
            val llBottom = findViewById<View>(R.id.layout_control)
            if (llBottom.visibility == View.VISIBLE) {
                // Checking for an existing footer stops each resume from stacking another spacer.
                if (!musicTypeAdapter.hasFooterLayout()) {

                    val view = View(mContext)
                    view.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        if (AppConfig.isPhone()) getDp(40) else getDp(90)
                    )
                    musicTypeAdapter.addFooterView(view)
                }
            } else musicTypeAdapter.removeAllFooterView()

        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val initRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // Three columns on phones and four otherwise.
        initRecyclerView.layoutManager = GridLayoutManager(mContext, if (AppConfig.isPhone()) 3 else 4)
        musicTypeAdapter = MusicTypeAdapter()
        initRecyclerView.adapter = musicTypeAdapter
        musicTypeAdapter.setOnItemClickListener { _, _, pos ->
            MusicDetailActivity.startMusicDetail(mActivity, musicTypeAdapter.getItem(pos))
        }
    }

    /**
     * Assigned in initRecyclerView, and read by initData, onResume and the click listener, so
     * those must run after it.
     */
    lateinit var musicTypeAdapter: MusicTypeAdapter

}
