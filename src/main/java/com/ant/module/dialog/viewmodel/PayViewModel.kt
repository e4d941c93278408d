/*
 * Requests a prepay order from the shopping service and routes the returned pay_data by payment
 * type. Alipay and WeChat data go to WxModel, which reports back through payResult, while the
 * wallet type sets payResult directly. The list of available pay types is fetched once and then
 * kept in payTypeList.
 */
package com.ant.module.dialog.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ant.base.AntBaseActivity
import com.ant.base.BaseViewModel
import com.ant.base.http.getShoppingService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.dialog.bean.PayResultBean
import com.ant.module.dialog.bean.WeixinResultBean
import com.ant.utils.launchCatch
import com.ant.utils.logcat
import com.ant.utils.toJsonRequestBody
import com.ant.utils.toastMessage
import com.google.gson.Gson

open class PayViewModel :BaseViewModel(){


    /**
     * One WxModel serves both channels and is given payResult, so results from either one reach
     * the same observers.
     */
    private val payModel = WxModel()
    val payResult = MutableLiveData<PayResultBean>()
    val payTypeList = MutableLiveData<List<String>>()

    /**
     * The type must be "alipay", "wechat" or "wallet". Any other value, or a null result, leaves
     * payResult unchanged.
     */
    fun prepay(context: AntBaseActivity, type:String, hashMap: HashMap<String, Any>) {
        launchCatch {
            val result = HttpManager
                .getShoppingService()
                .prepay(hashMap.toJsonRequestBody()).data {
                    context.toastMessage(it.msg?:"数据获取失败")
                }
            result?.let {
                when(type){
                    "alipay"->payModel.startAlipay(context,it.pay_data,payResult)
                    "wechat"->{
                        logcat("msg->  "+ it.pay_data)
                        // For WeChat, pay_data is a JSON string parsed into WeixinResultBean. For
                        // Alipay, the same field is passed on unparsed as the order string.
                        startWxPay(context,Gson().fromJson(it.pay_data,WeixinResultBean::class.java))
                     }
                    "wallet"-> payResult.value = PayResultBean(3,0,1)
                }
            }
        }
    }

    fun getPayType(){
        logcat("payList---> "+Gson().toJson(payTypeList.value))
        // Once a list is stored, later calls return early and reuse it. If the load fails, the
        // value stays null, so a later call asks again.
        if (payTypeList.value != null) return
        launchCatch {
            val result = HttpManager.getShoppingService().getPayType().data()
            result?.let { payTypeList.value = it }
        }
    }



    private fun startWxPay(context: AntBaseActivity,weixinResult: WeixinResultBean){
        payModel.startWxPay(context, weixinResult,payResult)
    }

}
