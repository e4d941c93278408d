/*
 * Loads the cart list into carList with the same getCarList call as GoodsCarViewModel, without
 * tracking checked items.
 */
package com.ant.module.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.http.shoppingService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.shop.bean.CarBean
import com.ant.utils.launchCatch

class GoodsCollectViewModel : BaseViewModel() {

    val carList: MutableLiveData<CarBean> = MutableLiveData()


    fun getCarsList() {
        launchCatch {
            // A null result leaves carList unchanged.
            HttpManager.shoppingService.getCarList().data({})?.apply {
                carList.value = this
            }
        }

    }


}
