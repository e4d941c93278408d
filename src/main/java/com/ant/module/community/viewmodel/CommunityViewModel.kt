package com.ant.module.community.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.http.getDefaultService
import com.ant.http.Bean.PageBean
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.community.bean.CommunityBean
import com.ant.module.community.bean.CommunityListBean
import com.ant.utils.launchCatch

class CommunityViewModel : BaseViewModel() {

    var keywords = "" //搜索关键字
    var flag = 0 //显示  0 精品 1 最新
    var cat_id = 0 //分类id
    var curentTime = 0L
    val communityList = MutableLiveData<PageBean<CommunityBean>>()

    // 1 社区列表 2 我的收藏 3 我的发布
    var pageType = 1

    fun getData(isRefresh: Boolean, catId: Int? = null) {

        // -1 selects the newest list (flag 1) with no category filter; any other id shows featured
        // posts (flag 0) in that category, and 0 means no category. No id keeps the current list.
        if (catId == -1) {
            flag = 1
            cat_id = 0
        } else if (catId != null) {
            flag = 0
            cat_id = catId
        }

        if (isRefresh)
            getData(1)
        else
            getData(getCurrentPage() + 1)
    }

    private fun getData(pageIndex: Int) {

        // Favourites and own posts ignore flag, cat_id and keywords.
        if (pageType == 2) {
            getCollectData(pageIndex)
            return
        }
        if (pageType == 3) {
            getFaBu(pageIndex)
            return
        }

        launchCatch {
            val pageBean = pageData(
                HttpManager.getDefaultService().communitylist(pageIndex, flag, cat_id, keywords),
                pageIndex
            )
            // The page index is recorded only after a successful response, so the next load-more
            // starts from the last page actually fetched.
            if (pageBean.isLoadSuccess()) setCurrentPage(pageIndex)
            communityList.value = pageBean
        }
    }

    private fun getCollectData(pageIndex: Int) {
        launchCatch {
            val item = pageData(HttpManager.getDefaultService().mycollect(1, pageIndex), pageIndex)
            if (item.isLoadSuccess()) setCurrentPage(pageIndex)

            val list = ArrayList<CommunityListBean>()
            // Favourite entries wrap each post in info; they are unwrapped into one CommunityBean
            // so observers get the same PageBean<CommunityBean> shape for every pageType.
            item.data?.data?.forEach {
                list.add(it.info)
            }

            communityList.value = PageBean<CommunityBean>(item.isLoadSuccess, null, item.error).apply {
                current_page = item.current_page
                data = CommunityBean(list)
            }
        }
    }

    private fun getFaBu(pageIndex: Int) {
        launchCatch {
            val pageBean = pageData(HttpManager.getDefaultService().mycommunity( pageIndex), pageIndex)
            if (pageBean.isLoadSuccess()) setCurrentPage(pageIndex)
            communityList.value = pageBean
        }
    }
}
