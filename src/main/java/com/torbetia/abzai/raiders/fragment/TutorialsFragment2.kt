/*
 * Shows a four-column row of category tabs above a paged list with pull-to-refresh and load-more.
 * listdata must be set before initData, which marks the first tab as checked and loads page 1
 * using the current pid. Tapping a different tab stores its id in pid and reloads from page 1. A
 * refresh also reloads page 1, while load-more asks for currentPage + 1. getData advances
 * currentPage only on success, then updates the refresh layout and the list adapter, and tapping a
 * list item opens a detail dialog with that item's id.
 */
package com.torbetia.abzai.raiders.fragment

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.base.BaseFragment
import com.ant.base.http.getShoppingService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.mine.activity.startDialogActivity
import com.ant.utils.loadFinish
import com.ant.utils.toastMessage
import com.ant.views.addPageData
import com.ant.views.setItemDataClickListener
import com.ant.views.baseAdapter.setItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.torbetia.abzai.raiders.adapter.RaidersType2Adapter
import com.torbetia.abzai.raiders.adapter.TypeAdapter
import com.torbetia.abzai.raiders.bean.ListdataBean

class TutorialsFragment2 : BaseFragment() {

    val topAdapter = TypeAdapter()
    /**
     * Created lazily, on first access in initRecyclerView.
     */
    val mAdapter by lazy {
        RaidersType2Adapter()
    }

    override fun initComponents(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // Tab 0 is shown as checked, but pid is still empty, so the first request is sent with an
        // empty pid rather than that tab's id.
        topAdapter.itemCheckPosition=0
        topAdapter.setNewInstance(listdata)

        getData(true)
    }

    /**
     * Page number of the last successful load.
     */
    private var currentPage = 1
    /**
     * Category id sent with every request; it stays empty until the user taps a tab.
     */
    var pid = ""

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.rv_top).run {
            layoutManager = GridLayoutManager(mContext, 4)
            adapter = topAdapter
        }
        topAdapter.setItemClickListener { position->
            if (topAdapter.itemCheckPosition==position){
                return@setItemClickListener
            }
            topAdapter.notifyDataSetChanged(position)
            // The tab id is stored as a String because pid is a String.
            pid = topAdapter.getItem(position).id.toString()
            getData(true)
        }

        mAdapter.setItemDataClickListener { item ->
            startDialogActivity("学习详情") {
                // The item id is passed as a String extra.
                it.putExtra("id", item.id.toString())
            }

        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getData(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getData(false)
                }
            })
        }
    }

    private fun getData(isFresh: Boolean) {
        // For example, with currentPage 3, load-more requests page 4; a refresh always requests
        // page 1.
        val index = if (isFresh) 1 else currentPage + 1
        launchCatch {
            val response =
                HttpManager.getShoppingService().getSchoolList(pid,index)
            val pageBean = response.pageData()
            // A failed page leaves currentPage unchanged, so if page 4 fails, currentPage stays 3
            // and the next load-more asks for 4 again.
            if (pageBean.isLoadSuccess) currentPage = index else toastMessage(
                pageBean.error?.msg
            )
            // Runs after both success and failure.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadFinish(
                pageBean
            )
            // The page result is handed to the adapter whether or not it loaded.
            mAdapter.addPageData(pageBean)
        }
    }

    /**
     * Read only in initData, so it must be assigned before that runs.
     */
    var listdata:List<ListdataBean>?=null
    override fun getMainContentViewId(): Int {
        // The layout comes from the app's own R, while the view ids come from com.ant.demo.R.
        return com.torbetia.abzai.R.layout.fragment_tutorials2
    }
}
