package com.ant.views.refresh

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 结束刷新
 * @param isLoadSuccess 是否请求成功
 * @param hasNextPage 是否有下一页
 * @return 是否处于刷新或加载状态
 */
fun SmartRefreshLayout.loadFinish(isLoadSuccess: Boolean, hasNextPage: Boolean): Boolean {
    // This returns true only when a refresh or load-more was running. An idle layout only gets its
    // no-more-data flag updated.
    return if (isRefreshing) {
        //下拉刷新情况
        if (hasNextPage) {
            //通知刷新成功
            finishRefresh(isLoadSuccess)
        } else {
            //将不会再次触发加载更多事件
            finishRefreshWithNoMoreData()
        }
        true
    } else if (isLoading) {
        //上拉加载更多
        if (hasNextPage) {
            //通知刷新成功
            finishLoadMore(isLoadSuccess)
            true
        } else {
            //将不会再次触发加载更多事件
            finishLoadMoreWithNoMoreData()
            true
        }
    } else {
        //即未刷新，也未加载更多
        //更改没有更多数据的状态
        //因为刷新，或许伴随着没有更多数据的状态的改变
        setNoMoreData(!hasNextPage)
        false
    }
}
