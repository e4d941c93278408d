/*
 * Holds the state of a goods detail screen and turns the chosen variant and quantity into a
 * one-item order list for checkout or the cart. getGoodsDetail loads goodsDetailBean from the
 * score or regular endpoint, chosen by shopType. itemChange maps the per-group selections to a
 * sku_price entry in itemPrice. getParms builds the order line from itemPrice, or from the goods
 * itself when it has no sku groups. So itemChange must run after each selection before buyNow or
 * addCar.
 */
package com.ant.module.shop.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.AntBaseActivity
import com.ant.base.MyApplication
import com.ant.base.http.shoppingService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.order.activity.ConfirmOrderActivity
import com.ant.module.shop.bean.CarUpBean
import com.ant.module.shop.bean.GoodsDetailBean
import com.ant.module.shop.bean.SkuPriceBean
import com.ant.utils.launchCatch
import com.ant.utils.logcat
import com.ant.utils.toastMessage
import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class ShopDetailViewModel : BannerViewModel() {
    var spikeState = MutableLiveData<Int>(-1)//秒杀商品状态
    val goodsDetailBean = MutableLiveData<GoodsDetailBean>()
    var checkNum = 1//选中商品数量
    /**
     * The value "score" selects the points endpoint and the "score" checkout type. A regular load
     * may overwrite it with activity_type.
     */
    var shopType = "goods"//商品类型
    val itemPrice = MutableLiveData<SkuPriceBean>()//当前选择的规格
    val isLike = MutableLiveData<Boolean>(false)//是否收藏

    fun getGoodsDetail(id: Int) {
        if (shopType == "score") {
            launchCatch {
                // Unlike the regular branch, failures here pass an empty handler, so no message is
                // shown.
                val bean = HttpManager.shoppingService.goodsJifenDetail(id).data({})
                if (bean != null) {
                    goodsDetailBean.value = bean
                    // Any non-null favorite object counts as liked.
                    isLike.value = bean.favorite != null
                }
            }
        } else {
            launchCatch {
                val bean = HttpManager.shoppingService.goodsDetail(id).data({
                    toastMessage(MyApplication.context, it.msg)
                })
                if (bean != null) {
                    // shopType changes only when the response carries activity_type. A later
                    // reload could then take the score branch.
                    bean.activity_type?.let {
                        shopType = it
                    }
                    goodsDetailBean.value = bean
                    isLike.value = bean.favorite != null
                }
            }
        }
    }

    //重新选择了某一规格
    fun itemChange() {
        val bean = goodsDetailBean.value
        bean?.let {
            //获取当前选择的规格id集合
            var itemCheckIds = ""
            it.sku?.forEach { skuBean ->
                if (skuBean.checkPosition == -1) {
                    // This return leaves itemChange entirely, not just the loop. If any group is
                    // unselected, itemPrice keeps its previous value.
                    return
                }
                val contentBean =
                    skuBean.content?.get(skuBean.checkPosition)
                contentBean?.let {
                    if (itemCheckIds.isNotEmpty()) {
                        itemCheckIds += ","
                    }
                    // Ids are joined in sku group order. For example, choices with ids 3 and 7
                    // give "3,7", which must equal goods_sku_ids exactly, order included.
                    itemCheckIds += contentBean.id.toString()
                }
            }
            logcat("itemCheckIds------------> $itemCheckIds")
            if (itemCheckIds.isNotEmpty()) {
                var matched: SkuPriceBean? = null
                it.sku_price?.forEach { price ->
                    logcat("itemCheckIds-----------goods_sku_ids-> ${price.goods_sku_ids}")
                    // If several entries match, the last one wins.
                    if (price.goods_sku_ids == itemCheckIds) {
                        matched = price
                    }
                }
                // If nothing matched, itemPrice is set to null, so getParms falls through to the
                // no-sku path.
                itemPrice.value = matched
            }
        }
    }

    //立即购买
    fun buyNow(
        activity: AntBaseActivity,
        buy_type: String = "alone",
        groupon_id: Int = 0
    ): Boolean {
        logcat("groupon_id----------> $groupon_id")
        val params = getParms()
        params?.let {
            //当前购买方式
            val toConfirmType = if (shopType == "score") "score" else "goods"
            ConfirmOrderActivity.startNewActivity2(
                activity,
                params,
                "goods",
                toConfirmType,
                buy_type,
                groupon_id
            )
            return true
        }
        return false
    }

    private fun getParms(): ArrayList<CarUpBean>? {
        // A matched sku price takes priority over the goods-level fallback below.
        itemPrice.value?.let { skuBean ->
            val arrayList = ArrayList<CarUpBean>()
            arrayList.add(CarUpBean().apply {
                goods_id = skuBean.goods_id
                goods_num = checkNum
                sku_price_id = skuBean.id
                goods_price = skuBean.price
            })
            return arrayList
        }
        //商品不要规格参数
        goodsDetailBean.value?.let { goods ->
            if (goods.sku.isNullOrEmpty()) {
                val params = ArrayList<CarUpBean>()
                params.add(CarUpBean().apply {
                    goods_id = goods.id
                    goods_num = checkNum
                    sku_price_id =
                        goods.sku_price?.firstOrNull()?.id ?: goods.id
                    goods_price = goods.price
                })
                return params
            } else {
                // The goods has sku groups but no matched price, so null is returned and buyNow
                // and addCar both return false.
                toastMessage(MyApplication.context, "请选择规格")
            }
        }
        return null
    }

    fun addCar(): Boolean {
        val params = getParms()
        params?.let {
            // This produces a JSON object with a "goods_list" array holding the single item.
            val parmMap = hashMapOf("goods_list" to params)
            val toJson = Gson().toJson(parmMap)
            addCarFromService(toJson)
            // The request runs asynchronously, so true only means a request was sent, not that it
            // succeeded.
            return true
        }
        return false
    }

    //添加到购物车
    private fun addCarFromService(string: String) {
        launchCatch {
            val body = string.toRequestBody("application/json".toMediaType())
            val postCar = HttpManager.shoppingService.addCar(body)
                .data()
            // The confirmation appears only when the response data is non-null.
            if (postCar != null) {
                toastMessage(MyApplication.context, "已添加")
            }
        }
    }

    //点赞
    fun clickLike(goodsId: String) {
        launchCatch {
            val call = HttpManager.shoppingService.addShopLiKe(goodsId)
            call.data()?.let {
                // isLike takes the server's returned value rather than toggling locally.
                isLike.value = it
            }
        }
    }
}
