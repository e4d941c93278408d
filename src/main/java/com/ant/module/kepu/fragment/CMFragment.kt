/*
 * 中医知识 list screen that fetches the whole list once through getZYList and shows it in a vertical
 * RecyclerView. The adapter is created lazily with an empty footer attached. Pull-to-refresh and
 * load-more are switched off, so the list is loaded only by the request in initData and never
 * refreshed from this screen.
 */
package com.ant.module.kepu.fragment

import android.os.Bundle
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.kepu.adapter.CMListAdapter
import com.ant.utils.bindActivityDraw
import com.ant.utils.toastMessage
import com.ant.views.addEmptyFootView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 中医知识
 */
class CMFragment : BaseFragment() {
    /**
     * Lazy, so mActivity is available when the empty footer is added; the footer is added once,
     * when the adapter is first used.
     */
    val mAdapter: CMListAdapter by lazy {
        CMListAdapter().apply { addEmptyFootView(mActivity) }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_cm
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivityDraw(this, "中医知识")
        // Refresh and load-more are disabled because the list comes from a single request;
        // over-scroll drag stays on, so the layout can still be dragged past its ends without
        // triggering anything.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
            setEnableLoadMore(false)
            setEnableRefresh(false)
            setEnableOverScrollDrag(true)
        }

    }

    override fun initData() {
        this.launchCatch {
            showLoadingDialog()
            // On failure the server msg is toasted and the dialog closed before the null result
            // returns early; the adapter then keeps whatever it already held.
            val res =
                HttpManager.getDefaultService().getZYList().data ({
                    toastMessage(it.msg)
                    dismissLoadingDialog()
                }) ?: return@launchCatch
            dismissLoadingDialog()
            // Replaces the adapter's data with the fetched list in one step.
            mAdapter.setNewInstance(res)
        }
    }
}
