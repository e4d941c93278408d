/*
 * Fetches one arplant detail by id inside launchCatch and posts it to pageList. The lambda handed
 * to data sets pageList to null. A null bean skips the assignment, so pageList keeps whatever that
 * lambda or an earlier load left.
 */
package com.ant.module.openGl

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.http.getDefaultService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.openGl.Bean.MedicineDetailBean
import com.ant.utils.launchCatch

class MedicineDetailViewModel : BaseViewModel() {
    val pageList = MutableLiveData<MedicineDetailBean?>()

    fun loadData(arplant_id: String) {
        launchCatch {
            val bean = HttpManager.getDefaultService()
                .arplantDetail(arplant_id).data { pageList.value = null }
            if (bean != null) {
                pageList.value = bean
            }
        }
    }
}
