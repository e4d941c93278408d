/*
 * Pages through comments for goodsId, posting each page result to data and remembering the last
 * successful page in currentPage; set goodsId before calling getData.
 */
package com.ant.module.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.http.shoppingService
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.http.Bean.PageBean
import com.ant.module.shop.bean.EvaluationBean
import com.ant.utils.launchCatch

class EvaluationViewModel : BaseViewModel() {

    var goodsId = 0
    val data: MutableLiveData<PageBean<EvaluationBean>> = MutableLiveData()

    fun getData(isRefresh: Boolean) {
        // Refresh asks for page 1; loading more asks for currentPage + 1, e.g. page 3 after page 2
        // loaded.
        if (isRefresh) {
            getData(1)
        } else {
            getData(currentPage + 1)
        }
    }

    private fun getData(index: Int) {
        launchCatch {
            val await = HttpManager.shoppingService.goodsCommentList(goodsId, index).pageData(index)
            // A failed page leaves currentPage unchanged, so the next load retries it.
            if (await.isLoadSuccess) currentPage = index
            data.value = await
        }
    }
}
