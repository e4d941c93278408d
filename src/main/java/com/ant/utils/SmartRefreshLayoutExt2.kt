/*
 * Ends a SmartRefreshLayout load using a PageBean's success flag and hasNextPage, through
 * loadFinish from com.ant.views.refresh, and always returns true.
 */
package com.ant.utils

import com.ant.http.Bean.BasePageBean
import com.ant.http.Bean.PageBean
import com.ant.views.refresh.loadFinish
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 根据分页结果结束加载
 */
fun SmartRefreshLayout.loadFinish(it: PageBean<out BasePageBean>): Boolean {
    loadFinish(it.isLoadSuccess, it.hasNextPage())
    return true
}
