/*
 * Shows the user's paged "score" wallet records in a pull-to-refresh list. A pull-to-refresh
 * reloads page 1, and load-more asks for the page after currentPage. currentPage moves forward
 * only after a successful load, so a failed load-more asks for the same page again next time. Each
 * result goes both to the refresh layout, which ends its refresh or load state, and to the adapter
 * through addPageData.
 */
package com.torbetia.abzai.integral.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.shoppingService
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.utils.loadFinish
import com.ant.views.addPageData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.torbetia.abzai.integral.adapter.IntegralAdapter

class IntegralFragment : BaseFragment() {

    /**
     * Sent as the second argument of every getWalletList call. It is an empty string unless it is
     * set before data loads.
     */
    var type = ""
    val mAdapter = IntegralAdapter()
    /**
     * Last page loaded successfully. It starts at 1 to match the first refresh that initData
     * triggers.
     */
    var currentPage = 1

    override fun initData() {
        getData(true)
    }

    override fun initRecyclerView() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setPrimaryColorsId(com.torbetia.abzai.R.color.transparent, com.torbetia.abzai.R.color.color_black)
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(false)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = mAdapter
        }
    }


    fun getData(isFresh: Boolean) {
        // For example, with currentPage 3 a refresh requests page 1 and a load-more requests page
        // 4.
        val page = if (isFresh) 1 else (currentPage + 1)
        launchCatch {
            val result = HttpManager.shoppingService.getWalletList("score",type,page).pageData()
            // If a load-more for page 4 fails, currentPage stays 3, so the next load-more asks for
            // page 4 again.
            if (result.isLoadSuccess()) {
                currentPage = page
            }
            // Called whether the load succeeded or failed, so the refresh or load-more state
            // always ends.
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadFinish(result)
            mAdapter.addPageData(result)
        }
    }

    override fun getMainContentViewId(): Int {
        return com.torbetia.abzai.R.layout.fragment_integral
    }

    override fun initComponents(savedInstanceState: Bundle?) {

    }
}
