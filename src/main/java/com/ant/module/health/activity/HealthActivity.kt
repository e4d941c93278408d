/*
 * A fragment that shows a paged health assessment list with pull-to-refresh and load-more.
 * initRecyclerView attaches the adapter, and a click opens a dialog activity that carries the
 * item's id as "pid". initComponents binds the toolbar and the refresh listeners, and initData
 * loads page 1. getData fetches a page, ends the refresh layout's loading state, and then replaces
 * or appends the adapter data. Refresh and load-more both go through currentIndex.
 */
package com.ant.module.health.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.http.healthService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.health.adapter.HealthListAdapter
import com.ant.module.mine.activity.startDialogActivity
import com.ant.utils.bindActivity
import com.ant.utils.loadFinish
import com.ant.views.setItemDataClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class HealthActivity : BaseFragment() {
    var healthListAdapter: HealthListAdapter = HealthListAdapter()

    /**
     * Holds the last page that loaded successfully, counting from 1. Only getData changes it, and
     * only after a successful load.
     */
    var currentIndex = 1

    override fun getMainContentViewId(): Int = R.layout.activity_health

    override fun initRecyclerView() {
        super.initRecyclerView()
        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = healthListAdapter
            layoutManager = LinearLayoutManager(mContext)

            healthListAdapter.setItemDataClickListener { data ->
                startDialogActivity("健康详情") {
                    it.putExtra("pid", data.id.toString())
                }
            }
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        view!!.findViewById<FrameLayout>(R.id.toolBar).bindActivity(
                this, "健康测评"
        )

        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(
                object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        getData(true)
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        getData(false)
                    }
                }
        )
    }

    override fun initData() {
        getData(true)
    }

    fun getData(isRefresh: Boolean) {
        // With currentIndex 3, load-more requests page 4 and refresh requests page 1. A failed
        // request leaves currentIndex unchanged, so the next load-more asks for the same page
        // again.
        val index = if (isRefresh) 1 else currentIndex + 1
        launchCatch {
            val pageBean = HttpManager.healthService.assesslist(index).pageData()

            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadFinish(pageBean)

            if (pageBean.isLoadSuccess)
                currentIndex = index

            pageBean.data?.data?.let {
                // The choice to replace or append follows pageBean.isRefresh, not the isRefresh
                // argument.
                if (pageBean.isRefresh)
                    healthListAdapter.setNewInstance(it)
                else
                    healthListAdapter.addData(it)
            }
        }
    }
}
