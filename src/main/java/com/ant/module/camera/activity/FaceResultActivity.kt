/*
 * Shows a face or tongue diagnosis report as tabs, filled from a FaceViewModel shared with the
 * host activity. A saved record_id loads a stored report directly; otherwise the fragment waits
 * for PhotoModel.pathCall to deliver a photo path and sends it for analysis. When a result
 * arrives, the observer appends tab titles and pages to the lists the pager adapter was built on,
 * then refreshes it. A load error opens a dialog whose button leaves through goBack.
 */
package com.ant.module.camera.activity

import android.os.Bundle
import android.widget.TextView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.camera.fragment.MusicListFragment
import com.ant.module.camera.fragment.SuggestFragment
import com.ant.module.camera.fragment.SymptomFragment
import com.ant.module.camera.viewmodel.FaceViewModel
import com.ant.module.dialog.TipsDialog
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.adapter.ViewPagerAdapter2
import com.ant.module.shop.fragment.ShopFragment
import com.ant.plat.ipad.HomeControl
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_medicine.*

class FaceResultActivity : BaseFragment() {
    // -1 means no saved record; it chooses between loading by id and waiting for a new photo, and
    // is overwritten with the id of a loaded report.
    var record_id:Int = -1
    // Kept index-aligned with list, because each page is added in the same step as its tab title.
    private val fragments = arrayListOf<BaseFragment>()

    private val list = arrayListOf<ArPlantTypeBean>()

    lateinit var viewModel: FaceViewModel
    lateinit var viewPagerAdapter : ViewPagerAdapter2
    var isFirst = true
    var delayTime = 1000L
    // Relies on viewModel, which is assigned in initComponents.
    override fun initData() {
        if (record_id != -1){
            delayTime = 300
        }
        // Type 2 is the face flow; any other value is treated as the tongue flow, here and in the
        // loading text and goBack.
        val type = mActivity.intent.getIntExtra("type",2)
        if (type == 2){
            toolBar.findViewById<TextView>(R.id.tv_title).text = "面诊详情"
        }else{
            toolBar.findViewById<TextView>(R.id.tv_title).text = "舌诊详情"
        }

        if (record_id != -1){
            viewModel.getJiuZhenDetail(type,record_id)
        }else {
            PhotoModel.pathCall.observeCatch(this) {
                logcat("数据回调---  ${it}")
                // takePicture resets pathCall to null before each capture, so that reset, like any
                // empty value, is ignored here.
                if (!it.isNullOrEmpty()) {
                    viewModel.getData(it, type)
                }
            }
        }
    }
    override fun initComponents(savedInstanceState: Bundle?) {
        toolBar.bindActivity(this,"")

        viewModel = mActivity.getViewModel(FaceViewModel::class.java)
        record_id = mActivity.intent.getIntExtra("record_id",-1)

        // The first two tabs are always added; the music and product tabs appear only when their
        // lists are non-empty, giving two to four tabs.
        viewModel.faceConsultBean.observeCatch(this){
          toolBar.findViewById<TextView>(R.id.tv_title).text = it.show_name
          record_id = it.record_id
           layout_load.stopAnimator()
            //添加症状表现
            list.add(ArPlantTypeBean(name = "症状表现", type = 0))
            //添加调理建议
            list.add(ArPlantTypeBean(name = "调理建议", type = 0))
            //添加症状表现
              fragments.add(SymptomFragment())
            //添加调理建议
            fragments.add(SuggestFragment())

            if (!it.musiclist.isNullOrEmpty()){
                list.add(ArPlantTypeBean(name = "音乐调理", type = 0))
                fragments.add(MusicListFragment())
            }
            if (!it.goodslist.isNullOrEmpty()){
                list.add(ArPlantTypeBean(name = "推荐产品", type = 0))
                val shopFragment = ShopFragment()
                shopFragment.list = it.goodslist.toMutableList()
                fragments.add(shopFragment)
            }
            // The adapter was constructed over these same fragments and list objects in
            // initRecyclerView, so it shows the appended entries once notified.
            viewPagerAdapter.notifyDataSetChanged()
        }
        viewModel.isLoadErr.observeCatch(this){
            var dialog = TipsDialog()
             dialog.tips = it
                dialog.click = {
                    goBack()
                }
            dialog.show(childFragmentManager)
        }

        // Cycles three status messages; the second argument is 300 when a saved record is being
        // shown and 1000 while a new photo is analysed.
        layout_load.startAnimation(
            listOf(
                if (mActivity.intent.getIntExtra("type",2) == 2) "正在脸部识别..." else "正在舌部识别...",
                "正在体质解析...",
                "正在生成您的分析报告..."
            ),
            if (  record_id != -1) 300 else 1000
        )


    }

    private fun goBack() {
        // record_id may have been replaced by a loaded report's id, so this checks the current
        // value rather than the intent's.
        if (record_id != -1){
            mActivity.finish()
        }else {
            // With no record, the home screen for the same type is opened before this activity
            // finishes.
            HomeControl.startActivity(mActivity,mActivity.intent.getIntExtra("type",2))
            mActivity.finish()
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        viewPagerAdapter = ViewPagerAdapter2(fragments, list, childFragmentManager)
        view_page.adapter = viewPagerAdapter
        tab_layout.tabMode = TabLayout.MODE_FIXED
        tab_layout.tabGravity = TabLayout.GRAVITY_FILL
        tab_layout.setupWithViewPager(view_page)
        tab_layout.setBackgroundResource(R.color.color_background)
    }

    override fun getMainContentViewId(): Int {
        return R.layout.activity_medicine
    }
}
