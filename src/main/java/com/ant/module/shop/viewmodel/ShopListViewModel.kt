/*
 * Loads a paged goods list and a banner for the shop screen and publishes both through LiveData.
 * getShopList picks the page: a refresh asks for page 1, while load-more asks for the page after
 * the one stored by setCurrentPage. getHomeList sends the category, active flag, keywords and
 * typeMap as a JSON body. It stores the page only when the load succeeds, so a failed load-more
 * asks for the same page again.
 */
package com.ant.module.shop.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.MyApplication
import com.ant.base.http.getShoppingService
import com.ant.http.Bean.PageBean
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.http.pageData
import com.ant.module.shop.bean.GoodsTabBean
import com.ant.module.shop.bean.HomeBannerBean
import com.ant.module.shop.bean.ShopBean
import com.ant.module.shop.bean.ShopItemTypeBean
import com.ant.utils.launchCatch
import com.ant.utils.logcat
import com.ant.utils.toJsonRequestBody
import com.ant.utils.toastMessage

class ShopListViewModel : BaseViewModel() {

    var shopItemTypeBean: ShopItemTypeBean? = null
    var goodsTabBean: GoodsTabBean? = null

    val mutableLiveData = MutableLiveData<PageBean<ShopBean>>()

    /**
     * Sent as the "order" field of every list request, so changes to it apply from the next load;
     * it starts with defaultOrder set to 1.
     */
    val typeMap = HashMap<String, Any?>().apply {
        put("defaultOrder", 1)
    }

    val isShowDialog = MutableLiveData<Boolean>()

    var keywords = ""

    val bannerList = MutableLiveData<HomeBannerBean>()

    fun getShopList(isRefresh: Boolean, shouldLoading: Boolean = false) {
        if (isRefresh) {
            getHomeList(1)
            if (shouldLoading) {
                isShowDialog.value = true
            }
        } else {
            getHomeList(getCurrentPage() + 1)
        }
    }

    /**
     * The defaults read the current shopItemTypeBean and goodsTabBean at each call, and send an
     * empty string when either is null.
     */
    private fun getHomeList(
        pageIndex: Int,
        id: String = shopItemTypeBean?.id ?: "",
        activeFlag: String = goodsTabBean?.active_flag ?: ""
    ) {
        launchCatch {
            val ret = HttpManager.getShoppingService().getGoodsList(
                HashMap<String, Any>().apply {
                    put("page", pageIndex)
                    put("category_id", id)
                    put("keywords", keywords)
                    put("active_flag", activeFlag)
                    put("goods_ids", "")
                    put("order", typeMap)
                }.toJsonRequestBody()
            ).pageData(pageIndex)
            logcat("pageIndex------> $pageIndex")
            // Example: with page 2 stored, load-more asks for page 3; on failure the stored page
            // stays 2.
            if (ret.isLoadSuccess()) {
                setCurrentPage(pageIndex)
            }
            mutableLiveData.value = ret
            isShowDialog.value = false
        }
    }

    fun getBanner() {
        launchCatch {
            // On error the dialog is hidden and the message shown; bannerList updates only when
            // data is returned.
            HttpManager.getShoppingService().getShopBanner().data(onError = {
                isShowDialog.value = false
                toastMessage(MyApplication.context, it.msg)
            })?.apply {
                bannerList.value = this
            }
        }
    }
}
