/*
 * Loads ads from the shopping service into bannerList, which stays empty until getBanner is
 * called.
 */
package com.ant.module.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.http.shoppingService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.home.bean.BannerBean
import com.ant.utils.launchCatch

open class BannerViewModel : BaseViewModel() {


    val bannerList: MutableLiveData<List<BannerBean>> = MutableLiveData()


    fun getBanner() {
        launchCatch {
            // A null data() result leaves bannerList unchanged instead of clearing it.
            HttpManager.shoppingService.adlist(6).data()?.apply {
                bannerList.value = this
            }
        }
    }


}
