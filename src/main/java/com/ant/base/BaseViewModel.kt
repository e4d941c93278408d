/*
 * A ViewModel base holding a paging counter that starts at 0. On the JVM its accessors are named
 * setPage and getPage.
 */
package com.ant.base

import androidx.lifecycle.ViewModel

open class BaseViewModel: ViewModel() {

   // 分页
    var currentPage = 0

    @JvmName("setPage")
    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    @JvmName("getPage")
    fun getCurrentPage() = currentPage

}
