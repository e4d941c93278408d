/*
 * Contract for a paged list screen: it supplies its adapter and refresh layout, loads a page by
 * index, and receives each page's outcome through loadFinish.
 */
package com.ant.views.refresh.baseView

import com.ant.views.refresh.AntRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

interface AntRefresh<T> {
    fun getMAdapter(): BaseQuickAdapter<T, BaseViewHolder>
    fun getAntRefreshLayout(): AntRefreshLayout
    fun loadData(pageIndex: Int)

    /**
     * 加载完成
     */
    fun loadFinish(list: List<T>?, isLoadSuccess: Boolean = true, hasNextPage: Boolean = true, isRefresh: Boolean)

}
