/*
 * Keeps the cart in carList and its checked items in checkList, and posts quantity changes and
 * deletions to the cart-edit endpoint as JSON. getCarsList rebuilds checkList after loading; after
 * toggling isCheck, call itemCheckChange so deletaCar uses the current selection. Edits do not
 * reload carList.
 */
package com.ant.module.shop.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.http.shoppingService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.shop.bean.CarBean
import com.ant.module.shop.bean.CarBeanItemBean
import com.ant.utils.launchCatch
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class GoodsCarViewModel : BaseViewModel() {

    val carList: MutableLiveData<CarBean> = MutableLiveData()
    var checkList: MutableLiveData<ArrayList<CarBeanItemBean>> = MutableLiveData()

    fun getCarsList() {
        launchCatch {
            HttpManager.shoppingService.getCarList().data({}).apply {
                carList.value = this
                itemCheckChange()
            }
        }
    }

    fun chanNumCar(carId: Int, num: Int) {
        editCar(arrayListOf(carId), "change", num)
    }

    fun deletaCar() {
        val carIds = arrayListOf<Int>()
        checkList.value?.forEach {
            carIds.add(it.id)
        }
        // An empty selection sends no request.
        if (carIds.isEmpty())
            return
        editCar(carIds, "delete")
    }

    private fun editCar(cartList: List<Int>, act: String, value: Int = 0) {
        launchCatch {
            // The body is a JSON object with cart_list, act and value; a delete sends value 0 from
            // the default.
            val body = Gson().toJson(hashMapOf<String, Any>().apply {
                put("cart_list", cartList)
                put("act", act)
                put("value", value)
            })
            HttpManager.shoppingService.cartEdit(body.toRequestBody("application/json".toMediaType())).data()
        }
    }

    fun itemCheckChange() {
        // CarBean is filtered as a list of items, and checkList gets a new ArrayList, so observers
        // receive a fresh object each time.
        carList.value?.filter {
            return@filter it.isCheck
        }?.let {
            checkList.value = ArrayList(it)
        }

    }

}
