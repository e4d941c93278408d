/*
 * Shows three lists of banner-style entries, all filled from the listData of a SecondViewModel
 * owned by the hosting activity. The recycler views get their layout managers and adapters in
 * initRecyclerView, and initComponents subscribes to listData, pushing each emitted value into the
 * three adapters. initData does no loading of its own. A tap in any list casts the item to
 * BannerBean and hands it to BannerHelper.startNewActivity.
 */
package com.ant.module.kepu.fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.community.BannerHelper
import com.ant.module.home.bean.BannerBean
import com.ant.module.home.fragment.SecondViewModel
import com.ant.module.kepu.adapter.BaikeAdAdapter
import com.ant.module.kepu.adapter.BaikeAdapter
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.views.setItemDataClickListener

class BaikeFragment : BaseFragment() {

    /**
     * Taken from the hosting activity, so listData is shared with anything else in that activity
     * using SecondViewModel; lazy, so mActivity is read only on first access.
     */
    val viewModel: SecondViewModel by lazy {
        mActivity.getViewModel(SecondViewModel::class.java)
    }
    /**
     * The clicked item is cast to BannerBean and mActivity to AppCompatActivity; any other type
     * throws ClassCastException.
     */
    private val baiKeAdAdapter = BaikeAdAdapter().also {
        it.setItemDataClickListener {
            BannerHelper.startNewActivity(mActivity as AppCompatActivity, it as BannerBean)
        }
    }

    private val baikeAdapter = BaikeAdapter().also {
        it.setItemDataClickListener {
            BannerHelper.startNewActivity(mActivity as AppCompatActivity, it as BannerBean)
        }
    }

    /**
     * Same adapter class as baikeAdapter but built with true; it backs rv_more.
     */
    private val moreAdapter = BaikeAdapter(true).also {
        it.setItemDataClickListener {
            BannerHelper.startNewActivity(mActivity as AppCompatActivity, it as BannerBean)
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            // Four items per row, while rv_more uses two per row and rv_pic a single vertical
            // column.
            layoutManager = GridLayoutManager(mContext, 4)
            adapter = baikeAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_more).apply {
            layoutManager = GridLayoutManager(mContext, 2)
            adapter = moreAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_pic).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = baiKeAdAdapter
        }
    }


    /**
     * Left empty because content arrives only through the listData observation.
     */
    override fun initData() {
    }

    override fun getMainContentViewId() = R.layout.fragment_baike_new

    override fun initComponents(savedInstanceState: Bundle?) {
        // Bound to the view lifecycle; a null value is skipped by ?.run, and each value replaces
        // the contents of all three adapters.
        viewModel.listData.observeCatch(viewLifecycleOwner) {
            it?.run {
                baikeAdapter.setNewInstance(baikead)
                moreAdapter.setNewInstance(moread)
                baiKeAdAdapter.setNewInstance(adlist)
            }
        }

    }

}
