/*
 * Claims a coupon for CouponAdapter, toasts the result and, on success, lowers the local stock and
 * redraws that row.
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

internal suspend fun CoroutineScope.claimCoupon(adapter: CouponAdapter, item: CouponBean, position: Int) {
    HttpManager.shoppingService.getCupon(item.id).data {
        launchCatch(Dispatchers.Main) {
            adapter.context.toastMessage(it.msg?:"领取失败")
        }
    }?.let {
        // This runs on Main because adapter data and views are changed here; position must still
        // index item, so 3 redraws the fourth row.
        withContext(Dispatchers.Main){
            adapter.context.toastMessage("领取成功")
            item.stock -=1
            adapter.notifyItemChanged(position)
        }
    }
}
