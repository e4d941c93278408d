/*
 * Pages through the arplant list for medicineId and posts each page to pageList. The public
 * loadData maps a refresh to page 1 and a load-more to currentPage + 1. The private overload
 * fetches that page.
 */
package com.ant.module.openGl

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.http.getDefaultService
import com.ant.http.Bean.PageBean
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.openGl.Bean.MedicineMainBean
import com.ant.utils.launchCatch

class MedicineViewModel : BaseViewModel() {
    var medicineId = ""
    val pageList = MutableLiveData<PageBean<MedicineMainBean>>()

    /**
     * isRefresh true 刷新   false 加载更多
     * **/
    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            loadData(1)
        } else {
            loadData(currentPage + 1)
        }
    }

    private fun loadData(page: Int) {
        launchCatch {
            val bean =
                HttpManager.getDefaultService().arplantList(medicineId, page).pageData(page)
            // currentPage advances only on success, so a failed load-more retries the same page.
            // For example, if currentPage stays 2 while page 3 fails, the next call asks for 3
            // again.
            if (bean.isLoadSuccess) {
                currentPage = page
            }
            pageList.value = bean
        }
    }
}
