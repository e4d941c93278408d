/*
 * Shows the recipe list of the currently loaded detail page without any network request. The list
 * is read from foodlist in the pageList of the activity-shared MedicineDetailViewModel that
 * ShicaiFragment2 also observes. Pull-to-refresh and load-more are turned off because the whole
 * list arrives in one emission.
 */
package com.ant.module.diet.fragment

import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.diet.adapter.YaoShanAdapter
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.openGl.MedicineDetailViewModel
import com.ant.utils.getViewModel
import com.ant.views.setItemDataClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class YaoShanListFragment2() :
    BaseFragment() {

    val mAdapter = YaoShanAdapter().apply {
        setItemDataClickListener { item ->
            startDialogActivity("药膳详情") {
                it.putExtra("id", item.id.toString())
            }
        }
    }


    override fun initComponents(savedInstanceState: Bundle?) {
        // Refresh and load-more are both disabled since there is no paging source here.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setEnableLoadMore(false)
        requireView().findViewById<FrameLayout>(R.id.layout_content)
            .setBackgroundColor(Color.WHITE)
    }

    override fun initData() {
        // Observed with the fragment itself as lifecycle owner, not viewLifecycleOwner. Each
        // emission replaces the adapter's items with that page's foodlist, and a null page passes
        // null.
        getViewModel(mActivity as ViewModelStoreOwner, MedicineDetailViewModel::class.java).pageList.observe(this) {
            mAdapter.setNewInstance(it?.foodlist)
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun getMainContentViewId() = R.layout.fragment_yaoshan_list
}
