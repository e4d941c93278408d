/*
 * Claims a coupon for CouponAdapter2 through the shopping service and reports the outcome as a
 * toast on the main thread.
 */
package com.ant.module.shop.adapter

import com.ant.base.http.shoppingService
import com.ant.base.launchCatch
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.shop.bean.CouponBean
import com.ant.utils.toastMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.claimCouponFromAdapter2(adapter: CouponAdapter2, item: CouponBean) {
    HttpManager.shoppingService.getCupon(item.id).data {
        launchCatch(Dispatchers.Main) {
            adapter.context.toastMessage(it.msg?:"领取失败")
        }
    }?.let {
        // The success toast appears only when data returns non-null; unlike claimCoupon, no list
        // state changes here.
        withContext(Dispatchers.Main){
            adapter.context.toastMessage("领取成功")
        }
    }
}
