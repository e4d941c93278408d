/*
 * Shows one course's detail screen. initData asks the view model, shared with the host activity,
 * to load the course by the activity's "id" extra. The observer on data fills the video player,
 * title and counts when the result arrives. A second observer on itemPlay swaps the player's video
 * and starts it. Two tabs in a ViewPager2 host a lesson list and a description. The root view
 * takes focus so Back reaches the player first, and configuration changes are passed to the
 * player.
 */
package com.ant.module.openGl.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.community.VideoPlayer
import com.ant.module.diet.adapter.DietViewPagerAdapter
import com.ant.module.diet.bean.TabBean
import com.ant.module.openGl.vm.CourseViewMode
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class CourseDetailFragment : BaseFragment() {
    override fun getMainContentViewId(): Int = R.layout.fragment_souse_detail2

    // Shared with the host activity so other fragments see the same course data
    val viewmodel: CourseViewMode by lazy { mActivity.getViewModel() }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(this, "课程")
        viewmodel.data.observeCatch(viewLifecycleOwner) {
            dismissLoadingDialog()
            // The loading dialog is dismissed before this check, so a null result still closes it
            // but leaves the views unchanged.
            if (it == null) return@observeCatch
            val thumb =
                requireView().findViewById<VideoPlayer>(R.id.video_player).getImage(it.images)
            // When getImage returns null the player keeps whatever thumbnail it already had.
            if (thumb != null) {
                requireView().findViewById<VideoPlayer>(R.id.video_player).thumbImageView = thumb
            }
            requireView().findViewById<TextView>(R.id.tv_video_title).text = it.name
            requireView().findViewById<TextView>(R.id.tv_num).text =
                "${it.lesson_total}讲 | ${it.visit_number}人学习"
            it.run {
                // A sectiontype of 2 also hands the images to setAudio. The full-screen icon shows
                // only for sectiontype 1, so it is hidden for 2 and any other value.
                if (sectiontype == 2) {
                    logcat("msg--- $sectiontype")
                    requireView().findViewById<VideoPlayer>(R.id.video_player).setAudio(images)
                }
                requireView().findViewById<VideoPlayer>(R.id.video_player).showFullIcon(sectiontype == 1)
                // Only the first lesson is loaded here and it is not started. An empty lesson_list
                // leaves the player without a source.
                it.lesson_list.firstOrNull()?.let {
                    requireView().findViewById<VideoPlayer>(R.id.video_player).initPlayer(it.videourl)
                }
            }
        }
        requireView().findViewById<VideoPlayer>(R.id.video_player).binLifeCycleOwner(viewLifecycleOwner)
        // Unlike the first load, a lesson pushed through itemPlay starts playing at once.
        viewmodel.itemPlay.observeCatch(viewLifecycleOwner) {
           requireView().findViewById<VideoPlayer>(R.id.video_player).initPlayer(it.videourl)
            requireView().findViewById<VideoPlayer>(R.id.video_player).startPlayLogic()
        }


        onKeyListener()


    }

    private fun onKeyListener() {
        val fo = requireView()
        // Without touch-mode focusability the view could not keep focus on a touch device, and the
        // key listener would never receive Back.
        fo.isFocusableInTouchMode = true
        fo.requestFocus()
        fo.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    // Only key-down is handled. Back is consumed only when the player's
                    // onBackPressed returns true; otherwise the event falls through to normal back
                    // handling.
                    KeyEvent.KEYCODE_BACK -> {
                        return@setOnKeyListener requireView().findViewById<VideoPlayer>(R.id.video_player).onBackPressed()
                    }
                    else -> return@setOnKeyListener false
                }
            }
            return@setOnKeyListener false
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val typeList =
            arrayListOf(TabBean(name = "目录"), TabBean(name = "简介"))
        requireView().findViewById<ViewPager2>(R.id.view_page).adapter =
            DietViewPagerAdapter(typeList, this) {
                // The page is picked by tab name: the first label gives ContentsListFragment and
                // any other name gives ContentFragment.
                if (it.name == "目录") ContentsListFragment() else ContentFragment()
            }

        // Tab labels are read from typeList by position, so the page order and the label order
        // always match.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.tab_layout),
            requireView().findViewById<ViewPager2>(R.id.view_page),
            true,
            true
        ) { tab, position ->
            tab.text = typeList[position].name
        }.attach()
    }

    override fun initData() {
        // A missing "id" extra is still sent to getData, as an empty string.
        viewmodel.getData(mActivity.intent.getStringExtra("id") ?: "")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        requireView().findViewById<VideoPlayer>(R.id.video_player)
            .onConfigurationChangedFomActivity(newConfig)
    }


}
