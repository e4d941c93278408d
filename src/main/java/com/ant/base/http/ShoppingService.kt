/*
 * Declares the Retrofit endpoints for the shop features: cart, addresses, wallet and bank card,
 * orders and payment, coupons, comments, points goods, flash-sale and group lists, school
 * articles, team and earnings lists, and after-sale requests. Each method is a POST to a path that
 * is resolved against the base URL of the Retrofit instance that builds the implementation. A
 * method sends its parameters either as form fields (@Field or @FieldMap under @FormUrlEncoded) or
 * as one caller-built RequestBody via @Body, never both. Each method returns an unexecuted Call
 * wrapping HttpResult of a response bean. Nothing goes over the network until the caller executes
 * or enqueues that Call, and one Call instance can be run only once.
 */
package com.ant.base.http

import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpService
import com.ant.module.address.bean.AddressItemBean
import com.ant.module.address.bean.AddressListBean
import com.ant.module.address.bean.CityBean
import com.ant.module.aftersale.bean.AfterSaleBean
import com.ant.module.aftersale.bean.AfterSaleDetailBean
import com.ant.module.aftersale.bean.AfterSaleListBean
import com.ant.module.aftersale.bean.AfterSaletBean
import com.ant.module.aftersale.bean.LogisticsBeanBean
import com.ant.module.dialog.bean.PayBean
import com.ant.module.home.bean.BannerBean
import com.ant.module.order.bean.CreateOrderBean
import com.ant.module.order.bean.ItemOrderBean
import com.ant.module.order.bean.OrderBean
import com.ant.module.shop.bean.CarBean
import com.ant.module.shop.bean.CopuonDetaiBean
import com.ant.module.shop.bean.CouponBean
import com.ant.module.shop.bean.EvaluationBean
import com.ant.module.shop.bean.GoodsDetailBean
import com.ant.module.shop.bean.HomeBannerBean
import com.ant.module.shop.bean.PreOrderBeanBean
import com.ant.module.shop.bean.ShopBean
import com.ant.module.shop.bean.ShopCollectBean
import com.ant.module.shop.bean.ShopListBean
import com.elvilio.bean.GoodsListBean
import com.elvilio.bean.KeFuBean
import com.torbetia.abzai.groupgoods.bean.GroupDetailBean
import com.torbetia.abzai.integral.bean.IntegralItemBean
import com.torbetia.abzai.raiders.bean.ItemListBean
import com.torbetia.abzai.raiders.bean.RaidersDetailBean
import com.torbetia.abzai.raiders.bean.RaidersItemBean
import com.torbetia.abzai.raiders.bean.VipBean
import com.torbetia.abzai.raiders.bean.VipOrderBean
import com.torbetia.abzai.team.bean.OrderItemBean
import com.torbetia.abzai.team.bean.TaskBean
import com.torbetia.abzai.team.bean.TeamBean
import com.torbetia.abzai.team.bean.TeamListBean
import com.torbetia.abzai.wallet.bean.CarBeanBean

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit creates a proxy for this interface from its annotations. Methods with no parameters
 * still send a POST, with an empty body.
 */
interface ShoppingService : HttpService {

    /**
     * Needs no arguments, so any selection of the cart must come from the server side.
     */
    @POST("api/shop/cart/index")
    fun getCarList(): Call<HttpResult<CarBean>>
    /**
     * The caller builds this RequestBody, including its media type, and Retrofit sends it
     * unchanged. The payload format is therefore decided at the call site, not here. cartEdit
     * below works the same way.
     */
    @POST("api/shop/cart/add")
    fun addCar(@Body goods_list: RequestBody): Call<HttpResult<Any>>
    @POST("api/shop/cart/edit")
    fun cartEdit(@Body goods_list: RequestBody): Call<HttpResult<Any>>
    @POST("api/shop/address/index")
    fun addressIndex(): Call<HttpResult<AddressListBean>>
    @POST("api/shop/address/area")
    fun getCity(): Call<HttpResult<CityBean>>
    @FormUrlEncoded
    @POST("api/shop/address/del")
    fun delAddress(@Field("id") id: String): Call<HttpResult<Any>>
    /**
     * Each map entry becomes key=value using the value's toString(). Retrofit rejects a null key
     * or value with IllegalArgumentException when the request is built. HashMap iteration order is
     * unspecified, so the order of fields in the body is not fixed.
     */
    @FormUrlEncoded
    @POST("api/shop/address/edit")
    fun editAddress(@FieldMap hashMap: HashMap<String, Any>): Call<HttpResult<AddressItemBean>>
    /**
     * Int fields are sent as decimal text, so page 2 becomes "page=2". The two String filters are
     * sent exactly as given.
     */
    @FormUrlEncoded
    @POST("api/shop/user_wallet_log/index")
    fun getWalletList(
        @Field("wallet_type") wallet_type: String,
        @Field("status") status: String,
        @Field("page") page: Int
    ): Call<HttpResult<BasePageBean2<IntegralItemBean>>>
    @POST("api/shop.user_bank/info")
    fun getMyCar(): Call<HttpResult<CarBeanBean>>
    @FormUrlEncoded
    @POST("api/shop/user_bank/edit")
    fun editCar(
        @Field("real_name") real_name: String,
        @Field("bank_name") bank_name: String,
        @Field("card_no") card_no: String
    ): Call<HttpResult<Any>>
    @POST("api/shop/user_wallet_apply/rule")
    fun getWalletRule(): Call<HttpResult<String>>
    /**
     * The Double is turned into text with String.valueOf. 12.5 is sent as "12.5", but 10000000.0
     * is sent as "1.0E7", because that method switches to exponent form from 10^7 upward.
     */
    @FormUrlEncoded
    @POST("api/shop/user_wallet_apply/apply")
    fun applyMoney(
        @Field("money") money: Double,
    ): Call<HttpResult<Any>>
    /**
     * The RequestBody is built by the caller. Its content is not checked here against the one
     * given to getUserCouponList or createOrder.
     */
    @POST("api/shop/order/pre")
    fun orderPre(@Body goods_list: RequestBody): Call<HttpResult<PreOrderBeanBean>>
    @POST("api/shop/order/coupons")
    fun getUserCouponList(@Body goods_list: RequestBody): Call<HttpResult<List<CouponBean>>>
    @FormUrlEncoded
    @POST("api/shop/coupons/index")
    fun getCouponList(@Field("type") type: Int): Call<HttpResult<List<CouponBean>>>
    @FormUrlEncoded
    @POST("api/my/addvip")
    fun addVipOrder(@Field("id") id: String): Call<HttpResult<VipOrderBean>>
    @POST("api/shop/order/createOrder")
    fun createOrder(@Body body: RequestBody): Call<HttpResult<CreateOrderBean>>
    @POST("api/shop/pay/prepay")
    fun prepay(@Body body: RequestBody): Call<HttpResult<PayBean>>
    @POST("api/shop/order/paytype")
    fun getPayType(): Call<HttpResult<List<String>>>
    @FormUrlEncoded
    @POST("api/shop/order/detail")
    fun getOrderDetail(@Field("id") id: String): Call<HttpResult<ItemOrderBean>>
    @FormUrlEncoded
    @POST("api/shop/order/index")
    fun getOrderList(
        @Field("type") type: String,
        @Field("page") page: Int,
    ): Call<HttpResult<OrderBean>>
    @FormUrlEncoded
    @POST("api/shop/order/cancel")
    fun cancelOrder(@Field("id") id: String): Call<HttpResult<ItemOrderBean>>

    @FormUrlEncoded
    @POST("api/shop/order/confirm")
    fun confirmOrder(@Field("id") id: String): Call<HttpResult<ItemOrderBean>>
    @FormUrlEncoded
    @POST("api/shop/order/delete")
    fun deleteOrder(@Field("id") id: String): Call<HttpResult<Any>>
    @POST("api/my/task")
    fun getTaskList(): Call<HttpResult<TaskBean>>
    @FormUrlEncoded
    @POST("api/shop/coupons/get")
    fun getCupon(@Field("id") id: Int): Call<HttpResult<Any>>
    @FormUrlEncoded
    @POST("api/shop/coupons/goods")
    fun couponsGoods(@Field("id") id: String): Call<HttpResult<BasePageBean2<ShopListBean>>>
    @POST("api/shop.chat.index/init")
    fun initKefu(): Call<HttpResult<KeFuBean>>
    /**
     * Kotlin default values in an interface apply only to Kotlin callers that omit the argument.
     * Java callers, and the Retrofit proxy, always see all three parameters. Omitting type sends
     * "type=all".
     */
    @FormUrlEncoded
    @POST("api/shop/goods_comment/index")
    fun goodsCommentList(
        @Field("goods_id") id: Int,
        @Field("page") page: Int,
        @Field("type") type: String = "all",
    ): Call<HttpResult<EvaluationBean>>
    @FormUrlEncoded
    @POST("api/shop/coupons/detail")
    fun loadCouponDetail(@Field("id") id: String,@Field("user_coupons_id") user_coupons_id: String): Call<HttpResult<CopuonDetaiBean>>
    @POST("api/shop/user_sign/sign")
    fun sign(): Call<HttpResult<Any>>
    @FormUrlEncoded
    @POST("api/shop/score_goods_sku_price/index")
    fun getSoreGoodsList(@Field("page") page: Int): Call<HttpResult<BasePageBean2<ShopListBean>>>
    @FormUrlEncoded
    @POST("api/shop/goods/seckillList")
    fun getSpikeList(
        @Field("type") type: String,
        @Field("page") page: Int,
    ): Call<HttpResult<BasePageBean2<ShopListBean>>>
    /**
     * Unlike most write calls here, which type their result as Any, this one returns a Boolean
     * inside HttpResult.
     */
    @FormUrlEncoded
    @POST("api/shop/goods/favorite")
    fun addShopLiKe(@Field("goods_id") goods_id: String): Call<HttpResult<Boolean>>
    @FormUrlEncoded
    @POST("api/shop/goods/viewList")
    fun getGoodsList(@Field("page") page: Int): Call<HttpResult<GoodsListBean>>
    @FormUrlEncoded
    @POST("api/shop/goods/favoriteList")
    fun favoriteList(@Field("page") page: Int): Call<HttpResult<ShopCollectBean>>
    @POST("api/shop/index/home")
    fun getShopBanner(): Call<HttpResult<HomeBannerBean>>
    /**
     * Posts to the same path as confirmOrder but adds order_item_id, and types the result as Any
     * rather than ItemOrderBean.
     */
    @FormUrlEncoded
    @POST("api/shop/order/confirm")
    fun confirmGetOrder(@Field("id") id: String, @Field("order_item_id") order_item_id: String,): Call<HttpResult<Any>>
    @POST("api/my/vip")
    fun getVipMessage(): Call<HttpResult<VipBean>>
    /**
     * Overload of getGoodsList, chosen when the argument is a RequestBody.
     */
    @POST("api/shop/goods/lists")
    fun getGoodsList(@Body body: RequestBody): Call<HttpResult<ShopBean>>
    @FormUrlEncoded
    @POST("api/shop/goods/grouponList")
    fun grouponList(
        @Field("type") type: String,
        @Field("page") page: Int
    ): Call<HttpResult<BasePageBean2<ShopListBean>>>


    @POST("api/school/index")
    fun getSchool(): Call<HttpResult<List<RaidersItemBean>>>

    @FormUrlEncoded
    @POST("api/school/list")
    fun getSchoolList(
        @Field("pid") pid: String,
        @Field("page") page: Int
    ): Call<HttpResult<BasePageBean2<ItemListBean>>>

    /**
     * The Kotlin parameter is named pid, but the server receives it under the form field "id".
     */
    @FormUrlEncoded
    @POST("api/school/show")
    fun getSchoolDetail(@Field("id") pid: String): Call<HttpResult<RaidersDetailBean>>
    /**
     * When a Kotlin caller omits the argument, "position_id=6" is sent.
     */
    @FormUrlEncoded
    @POST("api/index/adlist")
    fun adlist(
        @Field("position_id") position_id: Int = 6,
    ): Call<HttpResult<List<BannerBean>>>
    /**
     * The Kotlin name position_id differs from the wire name; the server receives "id". Omitting
     * the argument sends "id=0".
     */
    @FormUrlEncoded
    @POST("api/shop/goods/detail")
    fun goodsDetail(@Field("id") position_id: Int = 0,): Call<HttpResult<GoodsDetailBean>>

    @FormUrlEncoded
    @POST("api/shop/activity_groupon/detail")
    fun getGroupDetail(@Field("id") id: String): Call<HttpResult<GroupDetailBean>>
    @FormUrlEncoded
    @POST("api/shop/order_express/detail/")
    fun getLogistics(@Field("order_id") id: String): Call<HttpResult<LogisticsBeanBean>>
    @POST("api/fenxiao/index")
    fun getTeam(): Call<HttpResult<TeamBean>>
    /**
     * Because the defaulted fx_status sits between two required parameters, a caller that skips it
     * must pass type by name, for example getShouyiOrder(1, type = value).
     */
    @FormUrlEncoded
    @POST("api/fenxiao/orderlist")
    fun getShouyiOrder(
        @Field("page") page: Int,
        @Field("fx_status") fx_status: String = "",
        @Field("type") type: String
    ): Call<HttpResult<BasePageBean2<OrderItemBean>>>
    /**
     * All three values are required; level_diff and type are sent as the caller's strings without
     * any checks.
     */
    @FormUrlEncoded
    @POST("api/fenxiao/team")
    fun getMyTeamList(
        @Field("page") page: Int,
        @Field("level_diff") level_diff: String,
        @Field("type") type: String
    ): Call<HttpResult<BasePageBean2<TeamListBean>>>
    @FormUrlEncoded
    @POST("api/shop/order_aftersale/index")
    fun orderAftersale(@Field("type") type: String, @Field("page") page: Int): Call<HttpResult<AfterSaletBean>>
    @POST("api/shop/order_aftersale/saletype")
    fun saletype(): Call<HttpResult<AfterSaleBean>>
    @FormUrlEncoded
    @POST("api/shop/order_aftersale/aftersale")
    fun aftersale(@FieldMap hashMap: HashMap<String, Any>): Call<HttpResult<AfterSaleDetailBean>>
    /**
     * Takes a caller-built RequestBody, like createOrder and prepay, so the structure of the
     * comment data is set by the caller.
     */
    @POST("api/shop/order/comment")
    fun comment(@Body body:RequestBody): Call<HttpResult<Any>>
    @FormUrlEncoded
    @POST("api/shop/order_aftersale/detail")
    fun getAftetDetail(@Field("id") id:String): Call<HttpResult<AfterSaleDetailBean>>
    @FormUrlEncoded
    @POST("/api/shop/order_aftersale/cancel")
    fun cancelAftersaleOrder(@Field("id") id:String): Call<HttpResult<AfterSaleListBean>>
    @FormUrlEncoded
    @POST("api/shop/order_aftersale/delete")
    fun deleteAftersaleOrder(@Field("id") id:String): Call<HttpResult<Any>>
    /**
     * Same field naming as goodsDetail: position_id is sent as "id", and omitting it sends "id=0".
     * It returns the same GoodsDetailBean type from the points-goods path.
     */
    @FormUrlEncoded
    @POST("api/shop/score_goods_sku_price/detail")
    fun goodsJifenDetail(@Field("id") position_id: Int = 0,): Call<HttpResult<GoodsDetailBean>>

}
