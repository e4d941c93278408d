/*
 * Fetches AiTie categories, the first page of each category's list and single detail records over
 * HTTP, and publishes each result to its LiveData. getAiTieType publishes the categories and then
 * loads the first one's list. getAiTieTypeInfo answers from a per-type cache when it can, and
 * otherwise requests page 1 and caches it.
 */
package com.ant.module.aitie.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.http.getDefaultService
import com.ant.http.Bean.PageBean
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.http.pageData
import com.ant.module.aitie.bean.AiTieBean
import com.ant.module.aitie.bean.AiTieDetailBean
import com.ant.module.aitie.bean.AiTieInfoBean
import com.ant.utils.launchCatch

class AiTieViewModel : BaseViewModel() {
    val typeList = MutableLiveData<List<AiTieBean>>()//艾贴分类

    val aiTieList = MutableLiveData<PageBean<AiTieInfoBean>>()//艾贴列表
    val aiTieBean = MutableLiveData<AiTieDetailBean>()//艾贴详情
    /**
     * Page-1 results keyed by type id. Nothing removes entries, so a cached type is shown again
     * without a new request.
     */
    private var hashMap = HashMap<Int, PageBean<AiTieInfoBean>>()

    // id of the most recently selected type
    private var currentTypeId: Int? = null

    fun getAiTieType() {
        launchCatch {
            HttpManager.getDefaultService().aiTieType().data().let {
                if (!it.isNullOrEmpty()) {
                    typeList.value = it!!
                    // load the list of the first type
                    it.first { b ->
                        getAiTieTypeInfo(b.id)
                        // Returning true stops first() at the first element, so only one list
                        // request starts.
                        true
                    }
                }
            }
        }
    }


    fun getAiTieTypeInfo(uid: Int) {
        currentTypeId = uid
        val findTypeBean = hashMap[uid]
        if (findTypeBean != null) {
            aiTieList.value = findTypeBean!!
            return
        }
        launchCatch {
            HttpManager.getDefaultService().aitTieList(uid).pageData(1)
                .let {
                    hashMap[uid] = it
                    // Drops a late response if another type was selected meanwhile, although it is
                    // still cached. For example, picking 3 and then 5 before 3 returns leaves the
                    // list showing 5.
                    if (currentTypeId == uid) {
                        aiTieList.value = it
                    }
                }
        }
    }

    fun getAiTieDetail(id: String) {
        launchCatch {
            HttpManager.getDefaultService().aiTieDetail(id).data()?.let {
                aiTieBean.value = it
            }

        }
    }


}
