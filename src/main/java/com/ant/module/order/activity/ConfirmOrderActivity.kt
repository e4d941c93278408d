/*
 * Shows an order confirmation screen for a list of cart items and takes the user from that preview
 * to payment. Cart lines arrive as a serialized CarUpBean list in the launching intent, and
 * ConfirmViewModel turns them into a preview in carList, which fills the goods list, the address
 * block and the amount rows. The confirm button creates the order once and keeps it in
 * createOrderBean, so later taps reopen the pay dialog for that same order. PayViewModel reports
 * the payment result, and state 0 opens the order detail and closes this screen. The companion
 * functions build the intent extras that initData reads back.
 */
package com.ant.module.order.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.AntBaseActivity
import com.ant.base.BaseActivity
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.address.bean.AddressItemBean
import com.ant.module.dialog.CancelPayDialog
import com.ant.module.dialog.CouponCheckDialog
import com.ant.module.dialog.PayCheckDialog
import com.ant.module.dialog.viewmodel.PayViewModel
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.order.adapter.ConfirmOrderAdapter
import com.ant.module.order.adapter.GoodsListAdapter
import com.ant.module.order.bean.ConfirmOrderBean
import com.ant.module.order.bean.CreateOrderBean
import com.ant.module.order.viewmodel.ConfirmViewModel
import com.ant.module.shop.bean.CarBeanItemBean
import com.ant.module.shop.bean.CarUpBean
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.utils.startNewActivityForResult
import com.ant.utils.toastMessage
import com.ant.views.getInputText
import com.blankj.utilcode.util.SpanUtils
import java.io.Serializable
import java.math.BigDecimal

class ConfirmOrderActivity : IpadBaseActivity() {

    /**
     * Both view models are fetched lazily from mActivity and are first touched inside initData or
     * the observers set up in initComponents.
     */
    val viewModel by lazy { mActivity.getViewModel(ConfirmViewModel::class.java) }
    val payViewModel by lazy { mActivity.getViewModel(PayViewModel::class.java) }

    private val goodsListAdapter = GoodsListAdapter()
    internal val confirmOrderAdapter = ConfirmOrderAdapter()
    var cancelDialog: CancelPayDialog? = null
    /**
     * Falls back to "goods" only when the extra is missing. startNewActivity2 always puts this
     * extra, with "" as its default, and "" takes the non-score branch below, just as "goods"
     * does.
     */
    val order_type: String by lazy {
        intent.getStringExtra("order_type") ?: "goods"
    }
    var list: List<CarBeanItemBean>? = null
    /**
     * Written only by setAddress and sent to createOrder. It stays null until the preview or the
     * picker supplies an address.
     */
    var itemAddress: AddressItemBean? = null
    override fun getMainContentViewId() = R.layout.activity_confirm_order

    override fun initData() {
        // Runs only when a "json" extra is present. The unchecked cast relies on callers passing
        // the ArrayList<CarUpBean> that startNewActivity2 puts; other extras fall back to "goods",
        // "alone" and 0.
        intent.getSerializableExtra("json")?.let { json ->
            val from = intent.getStringExtra("from") ?: "goods"
            val buy_type = intent.getStringExtra("buy_type") ?: "alone"
            viewModel.getPreMeData(json as List<CarUpBean>, from, order_type, buy_type, intent.getIntExtra("groupon_id", 0))
        }
    }

    /**
     * Closes the screen directly, and the toolbar back arrow routes here too.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun initComponents(savedInstanceState: Bundle?) {

        findViewById<FrameLayout>(R.id.toolBar).bindActivity(this, "确认订单") {
            onBackPressed()
        }

        findViewById<RecyclerView>(R.id.recycler_goods).run {
            adapter = goodsListAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
        findViewById<RecyclerView>(R.id.recycler_view).run {
            adapter = confirmOrderAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
        // Both address layouts open the same picker with request code 100, which is the code
        // onActivityResult matches.
        findViewById<ConstraintLayout>(R.id.layout_address_detail).setClickListener {
            startNewActivityForResult(DialogActivity::class.java, 100) {
                it.putExtra("tag", "收货地址")
            }
        }
        findViewById<LinearLayout>(R.id.layout_address).setClickListener {
            startNewActivityForResult(DialogActivity::class.java, 100) {
                it.putExtra("tag", "收货地址")
            }
        }
        // Each preview emission requests pay types, replaces the goods list and sets the address.
        // It adds summary rows in order: goods amount, freight (0 when dispatch_amount is null),
        // then a points row for "score" or a coupon row otherwise.
        viewModel.carList.observeCatch(this) {
            payViewModel.getPayType()
            goodsListAdapter.setNewInstance(it.new_goods_list)
            setAddress(it.user_address)
            confirmOrderAdapter.addData(ConfirmOrderBean("商品金额", "¥ " + it.total_amount))
            confirmOrderAdapter.addData(ConfirmOrderBean("运费", "¥ " + (it.dispatch_amount ?: 0)))

            when (order_type) {
                "score" -> {
                    confirmOrderAdapter.addData(ConfirmOrderBean("积分", "-" + it.score_amount + "积分"))
                }
                else -> {
                    // Only this row passes true as the third argument; the item click handler
                    // opens the coupon dialog only for rows whose canClick is set.
                    confirmOrderAdapter.addData(ConfirmOrderBean("优惠券", "选择优惠券", true))
                }
            }

            // Shows total_fee as it comes from the preview, before any coupon is taken off.
            SpanUtils.with(findViewById(R.id.tv_shouled_pay))
                .append("实付：")
                .append("¥" + it.total_fee)
                .setForegroundColor(Color.parseColor("#CA5541"))
                .create()
        }
        // Fires for every new created order, including the first result of createOrder.
        viewModel.createOrderBean.observeCatch(this) {
            showPayDialog(it)
        }
        findViewById<TextView>(R.id.tv_confirm).setClickListener {
            // An order already created is paid again instead of being created twice
            val value = viewModel.createOrderBean.value
            if (value != null) {
                showPayDialog(value)
                return@setClickListener
            }
            // Sends the current address, possibly null, and the remark text. The result comes back
            // through createOrderBean.
            viewModel.createOrder(itemAddress, findViewById<EditText>(R.id.et_remark).getInputText())
        }
        // Only state 0 is handled. Other states leave the screen open so payment can be retried.
        payViewModel.payResult.observeCatch(this) {
            logcat("支付结果--------》" + it.state)
            if (it.state == 0) {
                viewModel.createOrderBean.value?.let {
                    OrderDetailActivity.startOrderDetail(mActivity, it.id.toString())
                }
                toastMessage("支付成功")
                finish()
            }
        }
        // Opens the coupon picker for the clickable row. The chosen coupon rewrites that row's
        // text in place, and notifyItemChanged redraws it.
        confirmOrderAdapter.setOnItemClickListener { adapter, view, position ->
            val item = confirmOrderAdapter.getItem(position)
            if (item.canClick) {
                val dialog = CouponCheckDialog()
                dialog.itemClick = {
                    // type -1 means no coupon is used
                    val price = if (it.type == "-1") {
                        item.price = "选择优惠券"
                        BigDecimal(0)
                    } else {
                        item.price = "-¥ " + it.amount
                        BigDecimal(it.amount)
                    }
                    viewModel.carList.value?.total_fee?.let {
                        val subtract = BigDecimal(it).subtract(price)
                        SpanUtils.with(findViewById(R.id.tv_shouled_pay))
                            .append("实付：")
                            .append("¥" + subtract)
                            .setForegroundColor(Color.parseColor("#CA5541"))
                            .create()
                    }
                    confirmOrderAdapter.notifyItemChanged(position)
                }
                // Replaces the dialog's list with the latest coupons when the view model has them;
                // otherwise the dialog keeps its own list.
                viewModel.couponList.value?.let {
                    dialog.list.clear()
                    dialog.list.addAll(it)
                }
                dialog.show(this@ConfirmOrderActivity.supportFragmentManager)
            }
        }
    }

    /**
     * Opens payment for the created order's fee and trade number. Its callback builds one
     * CancelPayDialog on first use, tied to that order's id, and shows it only when it is not
     * already showing, so repeated callbacks do not stack dialogs.
     */
    private fun showPayDialog(it: CreateOrderBean) {
        PayCheckDialog.newPayCheckDialog(it.total_fee, it.out_trade_no, false) {
            if (cancelDialog == null) {
                cancelDialog = CancelPayDialog().also { dialog ->
                    dialog.orderId = it.id.toString()
                }
            }
            if (cancelDialog?.dialog?.isShowing != true) {
                cancelDialog?.show(supportFragmentManager)
            }
        }.show(supportFragmentManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100: address picked in DialogActivity
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Ignores results without an AddressItemBean extra, so a cancelled or malformed pick
            // keeps the current address.
            data?.getSerializableExtra("address")?.let {
                if (it is AddressItemBean) {
                    setAddress(it)
                }
            }
        }
    }

    /**
     * A null address shows the empty "pick an address" layout and hides the detail layout. A
     * non-null one does the reverse and joins province, city, area and street with spaces.
     */
    private fun setAddress(it: AddressItemBean?) {
        itemAddress = it
        if (it != null) {
            findViewById<LinearLayout>(R.id.layout_address).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layout_address_detail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_user_name).text = it.consignee
            findViewById<TextView>(R.id.tv_user_phone).text = it.phone
            findViewById<TextView>(R.id.tv_address).text =
                (it.province_name + " " + it.city_name + " " + it.area_name + " " + it.address)
        } else {
            findViewById<LinearLayout>(R.id.layout_address).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layout_address_detail).visibility = View.GONE
        }
    }


    companion object {
        /**
         * Converts cart rows into the upload form before launching. A row without sku_price uses
         * the goods id as sku_price_id. The price falls back to the goods price when the SKU price
         * is null or empty; for example, an SKU priced "" uses goods.price.
         */
        fun startNewActivity(mActivity: BaseActivity, list: ArrayList<CarBeanItemBean>, from: String) {

            val lis = ArrayList<CarUpBean>()
            list.forEach {
                val carUpBean = CarUpBean()
                carUpBean.goods_id = it.goods.id
                carUpBean.goods_num = it.goods_num
                carUpBean.sku_price_id = it.sku_price?.id ?: it.goods.id
                carUpBean.goods_price = it.sku_price?.price.let { price -> if (price.isNullOrEmpty()) it.goods.price else price }
                lis.add(carUpBean)
            }
            startNewActivity2(mActivity, lis, from)
        }

        // order_type: goods or score
        fun startNewActivity2(mActivity: AntBaseActivity, jsonArray: ArrayList<CarUpBean>, from: String,order_type:String="",buy_type:String="alone",groupon_id:Int=0) {
            // Puts every extra that initData and order_type read. The list is put as Serializable
            // and read back with getSerializableExtra.
            startNewActivity(mActivity, ConfirmOrderActivity::class.java) { intent ->
                intent.putExtra("json", jsonArray as Serializable)
                intent.putExtra("from", from)
                intent.putExtra("buy_type", buy_type)
                intent.putExtra("groupon_id", groupon_id)
                intent.putExtra("order_type", order_type)
            }
        }
    }
}
