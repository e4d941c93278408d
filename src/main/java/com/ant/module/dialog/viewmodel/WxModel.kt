/*
 * Starts WeChat and Alipay payments from server-supplied data and reports outcomes through a
 * caller's MutableLiveData. For WeChat, it builds a PayReq and stores the LiveData and appId in
 * WXPayEntryActivity's static fields, so the outcome is set from there later. For Alipay, it
 * blocks on PayTask on the IO dispatcher and posts a PayResultBean itself.
 */
package com.ant.module.dialog.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alipay.sdk.app.PayTask
import com.ant.base.AntBaseActivity
import com.ant.module.dialog.bean.PayResult
import com.ant.module.dialog.bean.PayResultBean
import com.ant.module.dialog.bean.WeixinResultBean
import com.ant.utils.logcat
import com.ant.utils.toastMessage
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.torbetia.abzai.wxapi.WXPayEntryActivity
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WxModel {

    fun startWxPay(context: AntBaseActivity, weixinResult: WeixinResultBean,payResult:MutableLiveData<PayResultBean>) {
        // This is assigned before sendReq, so it is already in place when any WeChat callback
        // arrives.
        WXPayEntryActivity.wxPayResult = payResult
        val req = PayReq()
        req.appId = weixinResult.appid
        req.partnerId = weixinResult.partnerid
        req.prepayId = weixinResult.prepayid
        req.packageValue = weixinResult.`package`
        req.nonceStr = weixinResult.noncestr
        req.timeStamp = weixinResult.timestamp
        req.sign = weixinResult.sign
        WXPayEntryActivity.appId = weixinResult.appid

        var api = WXAPIFactory.createWXAPI(context, weixinResult.appid)
        val resp = api.sendReq(req)
        // A false return means the request was not sent. Only a toast follows, and payResult is
        // not updated.
        if (!resp){
            context.toastMessage("支付失败")
        }
    }

    suspend fun startAlipay(activity: AntBaseActivity, orderInfo: String, listener: MutableLiveData<PayResultBean>){
        // payV2 blocks until the payment flow ends, so it runs on IO. That is also why postValue
        // is used rather than setting value.
        withContext(Dispatchers.IO) {
            val aliPay = PayTask(activity)
            val result: Map<String?, String?> = aliPay.payV2(orderInfo, true)
            val payResult = PayResult(result)
            val resultInfo: String = payResult.result
            logcat("pay---->$resultInfo")
            val resultStatus: String = payResult.resultStatus
            // 判断resultStatus 为9000则代表支付成功
            val pay = if (TextUtils.equals(resultStatus, "9000")) {
                PayResultBean(2,0,1)
            } else {
                PayResultBean(2,1,1)
            }
            listener.postValue(pay)
        }
    }
}
