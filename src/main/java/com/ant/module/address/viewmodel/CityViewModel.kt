/*
 * Loads city data and submits address edits through the shopping service. Each request writes its
 * non-null result into its own LiveData. Callers observe the holder returned by getCityData or
 * isEditSuccess, then trigger getCityData_2 or editAddress to get a value.
 */
package com.ant.module.address.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.http.shoppingService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.address.bean.AddressItemBean
import com.ant.module.address.bean.CityBean
import com.ant.utils.launchCatch

import java.util.HashMap

class CityViewModel : BaseViewModel() {
    private val cityData: MutableLiveData<CityBean> = MutableLiveData()

    fun getCityData(): MutableLiveData<CityBean> = cityData

    fun getCityData_2() {
        launchCatch {
            HttpManager.shoppingService
                .getCity()
                .data()?.let {
                    // When data() gives null the previous value stays, so observers get no update
                    // rather than null.
                    cityData.value = it
                }
        }
    }

    private val isEditSuccess: MutableLiveData<AddressItemBean?> = MutableLiveData()

    fun isEditSuccess(): MutableLiveData<AddressItemBean?> = isEditSuccess

    fun editAddress(hashMap: HashMap<String, Any>) {
        launchCatch {
            HttpManager.shoppingService
                .editAddress(hashMap)
                .data()?.let {
                    isEditSuccess().value = it
                }
        }
    }
}
