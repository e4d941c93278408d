/*
 * Loads a diet therapy detail by id into dietDetail, then requests the list for that detail's
 * title into dpList. Both requests run inside launchCatch, so dpList is filled only after a detail
 * arrives or when getDpList is called directly.
 */
package com.ant.module.diet.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.MyApplication
import com.ant.base.http.defaultService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.diet.bean.ShiLiaoDetailBean
import com.ant.module.diet.bean.ShiLiaoListBean
import com.ant.utils.launchCatch
import com.ant.utils.toastMessage

class DietViewModel : BaseViewModel() {
    val dietDetail = MutableLiveData<ShiLiaoDetailBean>()
    val dpList = MutableLiveData<List<ShiLiaoListBean>?>()

    /**
     * 获取食疗详情
     */
    fun getShiLiaoDetail(id: String) {
        launchCatch {
            val bean: ShiLiaoDetailBean? =
                HttpManager.defaultService.getShiLiaoDetail(id).data({
                    // In data's error callback the message is toasted and dietDetail is set to
                    // null, so observers also see the failure.
                    MyApplication.context.toastMessage(it.msg)
                    dietDetail.value = null
                })
            //拿到详情信息后再去获取大图接口
            bean?.let {
                dietDetail.value = it
                getDpList(it.title)
            }
        }
    }

    /**
     * 获取大图接口
     */
    fun getDpList(keyWord: String) {
        launchCatch {
            HttpManager.defaultService.getFoodDplist(keyWord).data()?.let {
                // A null result leaves the previous dpList value in place.
                dpList.value = it
            }
        }
    }
}
