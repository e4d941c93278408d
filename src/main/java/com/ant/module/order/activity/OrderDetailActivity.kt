/*
 * Loads one order from the shopping service by the id in the host intent and fills the screen with
 * it: status, item rows, address, order info, fee breakdown, remark, total and a row of action
 * buttons. The action buttons are built from the order's btns tags and routed through clickBtn,
 * while taps inside item rows go through mAdapter.btnClickListener. Most actions end by calling
 * initData again, which refetches the order and re-runs setData, so the screen is always redrawn
 * from a fresh response. itemOrderBean keeps the last rendered order for the copy and comment
 * actions. initRecyclerView attaches both adapters before any data arrives.
 */
package com.ant.module.order.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.getShoppingService
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.address.bean.AddressItemBean
import com.ant.module.aftersale.avtivity.AfterSaleActivity
import com.ant.module.aftersale.avtivity.EvaluationActivity
import com.ant.module.aftersale.avtivity.LogisticsInfoActivity
import com.ant.module.dialog.PayCheckDialog
import com.ant.module.dialog.viewmodel.PayViewModel
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.order.OrderHelper
import com.ant.module.order.adapter.ConfirmOrderAdapter
import com.ant.module.order.adapter.OrderItemAdapter
import com.ant.module.order.bean.ConfirmOrderBean
import com.ant.module.order.bean.ItemOrderBean
import com.ant.module.order.viewmodel.OrderViewModel
import com.ant.utils.TimeUtils2
import com.ant.utils.bindActivity
import com.ant.utils.copyString
import com.ant.utils.getResColor
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.utils.startNewActivityForResult
import com.ant.utils.toastMessage
import com.blankj.utilcode.util.SpanUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_order_detail.*

class OrderDetailActivity : BaseFragment() {
    // Read once from the host activity's intent under the key "ordertId", the same key
    // startOrderDetail writes. A missing extra becomes an empty string, which is still sent to the
    // detail and delete requests.
    val orderId by lazy {
        mActivity.intent.getStringExtra("ordertId") ?: ""
    }

    // Set by setData and null until the first load finishes, so the copy action does nothing
    // before then.
    var itemOrderBean: ItemOrderBean? = null

    // Built directly rather than through a ViewModel provider, so it is a plain object owned by
    // this fragment instance.
    val viewModel by lazy {
        OrderViewModel()
    }
    // Kept so a pay result can dismiss the open dialog. It is reset to null after each result.
    var payDialog: PayCheckDialog? = null

    companion object {
        /**
         * Opens the screen through startDialogActivity with a title, putting the id under the key
         * orderId reads.
         */
        fun startOrderDetail(context: Context, orderId: String) {
            context.startDialogActivity("订单详情") {
                it.putExtra("ordertId", orderId)
            }
        }
    }


    override fun initData() {
        // A null data payload leaves the current view unchanged. This is re-run after payment,
        // receipt confirmation and OK activity results to refresh the whole screen.
        launchCatch {
            val orderDetail = HttpManager.getShoppingService().getOrderDetail(orderId)
            val bean = orderDetail.data()
            bean?.let {
                setData(it)
            }
        }
    }

    // Maps a backend pay_type tag to a label. Any other tag, or null, gives null, so setData
    // leaves out the payment-method line.
    fun getPayTypeName(tag: String?): String? {
        when (tag) {
            "wallet" -> return "余额支付"
            "wechat" -> return "微信支付"
            "alipay" -> return "支付宝支付"
        }
        return null
    }

    // Can be called again and again, because the lists are replaced with setNewInstance and the
    // button row is cleared before new buttons are added.
    private fun setData(bean: ItemOrderBean) {
        itemOrderBean = bean
        //设置订单状态
        tv_order_state.text = bean.status_desc
        //设置列表
        mAdapter.type = bean.type
        // type is set before the items so the adapter already knows the order type when the rows
        // bind.
        mAdapter.setNewInstance(bean.item)
        //设置地址
        setAddress(bean)
        //设置订单信息
        tv_order_id.text = buildString {
            append("订单编号: ${bean.order_sn}")
            append("\n")
            append("下单时间: ${TimeUtils2.timeFormat(bean.createtime, "yyyy-MM-dd HH:mm:ss")}")
            val payType = getPayTypeName(bean.pay_type)
            if (payType != null) {
                append("\n")
                append("支付方式: $payType")
            }
            // Copied to a local so the null check smart-casts it. Unpaid orders with a null
            // paytime get no payment-time line.
            val payTime = bean.paytime
            if (payTime != null) {
                append("\n")
                append("付款时间: ${TimeUtils2.timeFormat(payTime, "yyyy-MM-dd HH:mm:ss")}")
            }
        }

        // Fee rows are goods, shipping (a null value shows as 0) and discount, plus a points row
        // only when type is "score". So a score order shows four rows and any other order shows
        // three.
        val list = mutableListOf<ConfirmOrderBean>()
        list.add(ConfirmOrderBean("商品金额", "¥ ${bean.total_amount}"))
        list.add(ConfirmOrderBean("运费", "¥ ${bean.dispatch_amount ?: 0}"))
        list.add(ConfirmOrderBean("优惠金额", "-¥ ${bean.coupon_fee}"))
        if (bean.type == "score") {
            list.add(ConfirmOrderBean("积分", "-${bean.score_fee}积分"))
        }
        confirmOrderAdapter.setNewInstance(list)

        // Both null and an empty remark show the placeholder text.
        tv_remark.text = if (bean.remark.isNullOrEmpty()) "无" else bean.remark

        // The status prefix comes first, then the total. setForegroundColor styles only the last
        // appended part, so only the amount turns red.
        SpanUtils.with(tv_pay)
            .append(OrderHelper.getOrderState(bean.status_code))
            .append("¥${bean.total_fee}")
            .setForegroundColor(Color.parseColor("#CA5541"))
            .create()

        //处理底部按钮
        layout_button.removeAllViews()
        // A tag for which getBtnString returns null gets no button. Each button passes its raw tag
        // and the bound order to clickBtn.
        bean.btns?.forEach { btn ->
            OrderHelper.getBtnString(btn)?.let { text ->
                val view = OrderHelper.getNewTexView(mActivity, text)
                view.setClickListener { clickBtn(bean, btn) }
                layout_button.addView(view)
            }
        }
    }

    fun clickBtn(item: ItemOrderBean, text: String?) {
        when (text) {
            "pay" -> {
                val payViewModel = mActivity.getViewModel(PayViewModel::class.java)
                // A pay result closes the dialog, drops the reference and reloads the order.
                payViewModel.payResult.observeCatch(this) {
                    payDialog?.dismiss()
                    payDialog = null
                    initData()
                }
                payViewModel.getPayType()
                // The dialog gets the order's total and trade number. Its own callback also
                // reloads the order, alongside the payResult observer above.
                payDialog = PayCheckDialog.newPayCheckDialog(
                    item.total_fee,
                    item.out_trade_no,
                ) {
                    initData()
                }
                payDialog?.show(childFragmentManager)
            }
            "cancel" -> {
                launchCatch {
                    // cancelOrder returns the updated order, so the view is redrawn from that
                    // result without another detail fetch.
                    val bean = viewModel.cancelOrder(item.id.toString())
                    bean?.let {
                        setData(it)
                    }
                }
            }
            "aftersale", "aftersale_info" -> {

            }
            "delete" -> {
                launchCatch {
                    launchCatch {
                        // Deletes by the screen's orderId rather than item.id, then closes the
                        // host activity.
                        HttpManager.getShoppingService().deleteOrder(orderId).data()
                        mActivity.finish()
                    }
                }
            }
            "comment" -> {
                startNewActivity(EvaluationActivity::class.java) {
                    // Serialises the stored itemOrderBean to JSON for the evaluation screen, not
                    // the item argument.
                    it.putExtra("item", Gson().toJson(itemOrderBean))
                }
            }
            "groupon" -> {
                // This is null when ext_arr is missing. The toast covers both that case and an
                // empty id.
                val id = item.ext_arr?.let { it.groupon_id.toString() }
                if (id.isNullOrEmpty()) {
                    toastMessage("数据获取失败")
                } else {
                    startDialogActivity("拼团详情") {
                        it.putExtra("id", id)
                    }
                }
            }
            "express" -> {
                // The numeric order id is passed as a string under "orderId".
                startNewActivity(LogisticsInfoActivity::class.java) {
                    it.putExtra("orderId", item.id.toString())
                }
            }
        }
    }


    override fun getMainContentViewId(): Int {
        return R.layout.activity_order_detail
    }

    // Binds the toolbar title, hides view_next and wires the copy and customer-service taps.
    override fun initComponents(savedInstanceState: Bundle?) {
        toolBar.bindActivity(
            mActivity,
            "订单详情",
            AppConfig.isPhone()
        )
        view_next.visibility = View.GONE
        tv_copy.setClickListener {
            // Copies only once an order with an order_sn has loaded.
            itemOrderBean?.order_sn?.let {
                mActivity.copyString(it, "orderId")
            }
        }


        layout_kefu.setClickListener {
            startDialogActivity("客服")
        }


    }


    override fun initRecyclerView() {
        super.initRecyclerView()
        recycler_view.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                ).apply {
                    setDrawable(
                        ColorDrawable(
                            mActivity.getResColor(
                                R.color.color_background
                            )
                        )
                    )
                })
        }

        // Row-level actions. The after-sale and evaluation screens are opened with request code
        // 100, and their results come back through onActivityResult.
        mAdapter.btnClickListener = { item, tag ->
            when (tag) {
                "re_aftersale", "aftersale" -> {
                    startNewActivityForResult(AfterSaleActivity::class.java, 100) {
                        it.putExtra("json", Gson().toJson(item))
                        // The screen's order id goes alongside the serialised row item.
                        it.putExtra("ordertId", orderId)
                    }
                }
                "aftersale_info" -> {
                    val aftersaleId = item.ext_arr?.aftersale_id
                    if (aftersaleId.isNullOrEmpty())
                        toastMessage("数据获取失败")
                    else
                        startDialogActivity("售后详情") {
                            // The after-sale id is sent under the same "ordertId" key that order
                            // screens use.
                            it.putExtra("ordertId", aftersaleId)
                        }
                }
                "get" -> {
                    launchCatch {
                        // Confirms receipt with the row's order_id and item id, then reloads the
                        // order so the status and buttons update.
                        HttpManager.getShoppingService()
                            .confirmGetOrder(item.order_id.toString(), item.id.toString()).data()
                        initData()
                    }
                }
                "comment" -> {
                    startNewActivityForResult(EvaluationActivity::class.java, 100) {
                        it.putExtra("item", Gson().toJson(itemOrderBean))
                    }
                }
            }
        }
        recycler_type.apply {
            adapter = confirmOrderAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    // Created when the fragment is constructed. mAdapter, by contrast, is lazy and is first built
    // when initRecyclerView or setData touches it.
    private val confirmOrderAdapter = ConfirmOrderAdapter()
    val mAdapter by lazy {
        OrderItemAdapter(isShowBtn = true)
    }


    //region 地址
    private fun setAddress(bean: AddressItemBean?) {
        // setData passes the order itself here, read as an AddressItemBean. A null bean leaves the
        // address views untouched.
        bean?.let {
            tv_user_name.text = it.consignee
            tv_user_phone.text = it.phone
            // The parts are joined with single spaces. Through Kotlin string templates, a null
            // part shows up as the text "null".
            tv_address.text = "${it.province_name} ${it.city_name} ${it.area_name} ${it.address}"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result reloads, whatever the request code, and that includes both
        // request-code-100 screens.
        if (resultCode == Activity.RESULT_OK) {
            initData()
        }
    }
}
