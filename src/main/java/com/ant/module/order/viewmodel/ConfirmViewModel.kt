/*
 * Holds the state of an order confirmation screen and exposes server results through LiveData.
 * getPreMeData stores the goods, source, order type, buy type and group id, then starts the coupon
 * lookup and the pre-order request as separate coroutines. createOrder later reuses those stored
 * values, adding the given address, remark and couponBean's coupon. getPreMeData must run first,
 * or createOrder sees no goods and stops with a toast.
 */
package com.ant.module.order.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ant.base.BaseViewModel
import com.ant.base.MyApplication
import com.ant.base.http.shoppingService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.address.bean.AddressItemBean
import com.ant.module.order.bean.CreateOrderBean
import com.ant.module.shop.bean.CarUpBean
import com.ant.module.shop.bean.CouponBean
import com.ant.module.shop.bean.PreOrderBeanBean
import com.ant.utils.launchCatch
import com.ant.utils.toJsonRequestBody
import com.ant.utils.toastMessage
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class ConfirmViewModel:BaseViewModel() {

    val carList =MutableLiveData<PreOrderBeanBean>()
    val address =MutableLiveData<AddressItemBean>()
    /**
     * Set only by getPreMeData; read by getUserCouponList and createOrder.
     */
    var parmList:List<CarUpBean>? =null
    /**
     * Read by createOrder to pick coupons_id; nothing in this class sets it.
     */
    val couponBean =MutableLiveData<CouponBean>()
    //下单来源
    var from =""
    //购买方式
    var buy_type =""
    //订单类型
    var orderType =""
    //参加拼团id
    var groupon_id =0
    /**
     * 预下单数据
     * @param list  商品参数
     * @param from  下单来源
     * @param orderType 订单类型
     * @param buyType 购买方式
     * @param groupon_id 参加拼团id
     */
    fun getPreMeData(list:List<CarUpBean>,from:String,orderType:String,buyType:String,groupon_id:Int =0){
        this.from = from
        this.orderType =orderType
        parmList =list
        buy_type =buyType
        this.groupon_id =groupon_id
        // Called after parmList is assigned because getUserCouponList reads it and does nothing
        // while it is null.
        getUserCouponList()
        launchCatch {
            var gson =Gson()
            var param =HashMap<String,Any>()
            param["goods_list"] =list
            param["order_type"] =orderType
            param["buy_type"] =buyType
            param["groupon_id"] =groupon_id
            // The pre-order always sends address 0 and coupon 0, so its result does not reflect
            // the chosen address or coupon.
            param["address_id"] =0
            param["coupons_id"] =0
            var jsonToString =gson.toJson(param)
            // On failure the server message, or a fallback, is toasted; a null result leaves
            // carList unchanged.
            HttpManager.shoppingService.orderPre(jsonToString.toRequestBody("application/json".toMediaType())).data(
                onError = {
                    toastMessage(MyApplication.context,it.msg?:"加载失败")
                }
            )?.let {
                carList.value =it
            }
        }
    }

    /**
     * 获取优惠券
     */
    val couponList =MutableLiveData<List<CouponBean>>()
    fun getUserCouponList(){
        parmList?.let {
            launchCatch {
                var param =HashMap<String,Any>()
                param["goods_list"] =it
                var uselookCouponList =HttpManager.shoppingService.getUserCouponList(param.toJsonRequestBody())
                // Unlike the other requests, a failed coupon lookup shows no toast and leaves
                // couponList unchanged.
                uselookCouponList.data()?.let {
                    couponList.value =it
                }
            }
        }
    }
    /**
     * 创建订单
     * @param itemAddress 收货地址
     */
    val createOrderBean =MutableLiveData<CreateOrderBean>()
    fun createOrder(itemAddress: AddressItemBean?,remark:String){
        if (itemAddress ==null){
            toastMessage(MyApplication.context,"请选择收货地址")
            return
        }
        if (parmList.isNullOrEmpty()){
            toastMessage(MyApplication.context,"数据加载失败")
            return
        }
        var param =HashMap<String,Any?>()
        param["order_type"] =orderType
        param["buy_type"] =buy_type
        param["groupon_id"] =groupon_id
        // The address id is sent as a string, while groupon_id stays numeric.
        param["address_id"] =itemAddress.id.toString()
        param["remark"] =remark
        param["goods_list"] =parmList
        param["from"] =from
        // The elvis binds before the comparison: an id of 12 is sent as 12, while a null id
        // (mapped to -1), a 0 or any negative id is sent as 0.
        param["coupons_id"] =if (couponBean.value ==null){
            0
        }else{
            if (couponBean.value?.user_coupons_id?:-1 >0){
                couponBean.value?.user_coupons_id
            }else{
                0
            }
        }
        launchCatch {
            var result =HttpManager.shoppingService.createOrder(Gson().toJson(param).toJsonRequestBody())
            result.data(
                onError = {
                    toastMessage(MyApplication.context,it.msg?:"订单创建失败")
                }
            ) ?.let {
                createOrderBean.value =it
            }
        }

    }
}
