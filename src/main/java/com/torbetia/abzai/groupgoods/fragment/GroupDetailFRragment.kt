/*
 * Shows a group-buy detail screen. initData fetches the group by the activity's "id" extra, fills
 * the goods views, sets the state text and button by status, pads the member list up to the group
 * size and hands it to the horizontal list adapter. The button opens the order detail for "finish"
 * or "invalid" groups, or a share dialog while the status is "ing". For "ing", startTime counts
 * seconds down to expiry and calls initTime each second, which reads currentNum as set earlier in
 * initData.
 */
package com.torbetia.abzai.groupgoods.fragment

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.base.BaseFragment
import com.ant.base.http.getShoppingService
import com.ant.base.launchCatch
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.dialog.GoodsShareDialog
import com.ant.module.order.activity.OrderDetailActivity
import com.ant.module.shop.viewmodel.ShopDetailViewModel
import com.ant.utils.TimeUtils2
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.blankj.utilcode.util.SpanUtils
import com.torbetia.abzai.R
import com.torbetia.abzai.groupgoods.adapter.GroupHeadAdapter
import com.torbetia.abzai.groupgoods.bean.GroupDetailBean
import com.torbetia.abzai.groupgoods.bean.GrouponLogBean
import kotlinx.android.synthetic.main.fragment_group_detail.*
import kotlinx.coroutines.delay

class GroupDetailFRragment : BaseFragment() {
    val madapter =GroupHeadAdapter()
    var goupDetailBean:GroupDetailBean?=null
    var finishTime=0L
    var currentNum=0
    /**
     * Obtained from the host activity, so other screens in the same activity share
     * goodsDetailBean; the host must be a ViewModelStoreOwner or the cast throws.
     */
    val viewmodel:ShopDetailViewModel by lazy {
        (mActivity as ViewModelStoreOwner).getViewModel(ShopDetailViewModel::class.java)
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_group_detail
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        tv_old_price.paint.flags= Paint.STRIKE_THRU_TEXT_FLAG
        toolBar.bindActivity(this,"拼团详情")
        tv_click.setClickListener {
            goupDetailBean?.let {
                if (it.status=="finish"||it.status=="invalid"){
                    // With no own entry in "my", an empty order id is passed on.
                    val result=if (it.my==null)"" else it.my.order_id.toString()
                    OrderDetailActivity.startOrderDetail(mActivity as Context,result)
                }else if (it.status=="ing"){
                    //分享
                    GoodsShareDialog(it.goods_id.toString()).show(childFragmentManager)
                }
            }

        }
    }
    /**
     * The loop decrements before each initTime call, so with time 3 it calls initTime with 2, 1, 0
     * and -1, then breaks. Only 2 and 1 change the text, so the last shown value is 1.
     */
    fun startTime(time:Long){
        var currentTime=time
        launchCatch {
            while (true){
                if (currentTime<0)break
                currentTime-=1
                initTime(currentTime)
                delay(1000L)
            }
        }



    }
    override fun initData() {
        launchCatch {
            val detailBean=HttpManager.getShoppingService().getGroupDetail(mActivity.intent.getStringExtra("id")?:"").data {toastMessage(it.msg) }
            detailBean?.let {
               viewmodel.goodsDetailBean.value=it.goods
                goupDetailBean=it
               iv_pic.loadImage(it.goods.image)
                tv_goods_title.text=it.goods.title
               tv_des.text=it.goods.subtitle
                tv_style.text="已拼"+it.goods.sales+"件"
                tv_num.text=(it.goods.activity?.rules?.team_num?:0).toString()+"人团"
                tv_price.text="¥"+it.goods.groupon_price
                tv_old_price.text="¥"+it.goods.original_price
                // Members still needed, e.g. num 5 and current_num 3 give 2; shown now and on
                // every countdown tick.
                currentNum=it.num-it.current_num
                val currentTime=System.currentTimeMillis()/1000
                // expiretime is compared with the clock in epoch seconds, so this is the number of
                // seconds left and can be negative.
                val currentTimeOut=it.expiretime-currentTime
                finishTime=it.expiretime
                tv_click.visibility=View.VISIBLE
                if (it.status=="finish"){
                    tv_state.text="恭喜您-拼团成功"
                    tv_click.text="查看订单"
                }else if (it.status=="ing"){
                    tv_click.text="邀请好友参团"
                    SpanUtils.with(tv_state)
                        .append("待成团，还差"+currentNum+"人拼团成功")
                        .create()
                    // Only the "ing" status starts the countdown; the other statuses show static
                    // text.
                    startTime(currentTimeOut)

                }else if (it.status=="invalid"){
                    tv_state.text="对不起-拼团已过期！已全额退款"
                    tv_click.text="查看订单"
                }
                // Pads with empty entries so the list shows one slot per required member, e.g. num
                // 5 with 3 log entries adds 2. The bean's own list is changed, and nothing is
                // added when the log already has num or more entries.
                var sizeNumber=it.num-it.groupon_log.size
                if (sizeNumber>0){
                    for (k in 0..sizeNumber-1){
                        it.groupon_log.add(GrouponLogBean())
                    }
                }

                madapter.setNewInstance(it.groupon_log)

            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val layoutManager=LinearLayoutManager(mContext)
        layoutManager.orientation=LinearLayoutManager.HORIZONTAL
        recycler_view.layoutManager=layoutManager
        recycler_view.adapter=madapter
    }
    /**
     * The parameter shadows the finishTime field and holds the remaining seconds, not the expiry
     * time. Values of 0 or less leave the last text in place.
     */
    fun initTime(finishTime:Long){
        logcat("time----"+finishTime)
            if (finishTime>0){
                val time=TimeUtils2.getTimeString(finishTime)
                SpanUtils.with(tv_state)
                    .append("待成团，还差"+currentNum+"人拼团成功 倒计时"+time)
                    .create()
            }

    }
}
