/*
 * Ties a list adapter to an AntRefreshLayout for paged loading: pull-down and load-more gestures
 * ask onLoadListener for a page number, and the caller reports results back through loadFinish,
 * which ends the gesture, hands the rows to addPageData and advances the page counter.
 */
package com.ant.views.refresh

import com.ant.views.baseAdapter.addPageData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class RefreshHelper<T>(val refreshLayout: AntRefreshLayout, val mAdapter: BaseQuickAdapter<T, BaseViewHolder>) {
    var onLoadListener: ((index: Int) -> Unit)? = null
    /**
     * Last page loaded successfully; 0 until the first successful load.
     */
    var currentIndex = 0

    init {
        refreshLayout.recyclerView.adapter = mAdapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }
        })
    }

    fun loadFinish(list: List<T>, isLoadSuccess: Boolean = true, hasNextPage: Boolean = true, isRefresh: Boolean = false) {
        refreshLayout.loadFinish(isLoadSuccess, hasNextPage)
        mAdapter.addPageData(list as MutableList<T>, isRefresh)
        // Failure leaves the counter alone, so the next load-more asks for the same page again;
        // after page 2 succeeds, load-more asks for page 3.
        if (isLoadSuccess) {
            if (isRefresh) {
                currentIndex = 1
            } else {
                currentIndex++
            }
        }
    }

    fun loadData(isFresh: Boolean) {
        val index = if (isFresh) 1 else currentIndex + 1
        onLoadListener?.invoke(index)
    }
}
