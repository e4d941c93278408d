/*
 * Bottom-sheet dialog that shows a list of VIP packages above a three-column grid of payment
 * methods. Payment methods come from the view model's payTypeList and each keeps its type string
 * as its tag. Tapping a package checks that a payment method is selected, creates an order through
 * the shopping service, and passes that order's out_trade_no to the view model's prepay. A
 * payResult with state 0 closes the dialog and finishes the host activity.
 */
package com.torbetia.abzai.raiders.dialog

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.base.launchCatch
import com.ant.base.dialog.BaseDialog
import com.ant.base.http.getShoppingService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.dialog.adapter.PayCheckAdapter
import com.ant.module.dialog.bean.ItemCheckBean
import com.ant.module.dialog.viewmodel.PayViewModel
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.toastMessage
import com.ant.views.setItemDataClickListener
import com.ant.views.baseAdapter.setItemClickListener
import com.torbetia.abzai.R
import com.torbetia.abzai.raiders.adapter.PayTypeAdapter
import com.torbetia.abzai.raiders.bean.ViplistBean

class VipRechargeDialog : BaseDialog() {
    val viewmode by lazy { mActivity.getViewModel(PayViewModel::class.java) }
    /**
     * Must be assigned before initData runs, because initData passes it to the package adapter.
     */
    var viplist: List<ViplistBean>? = null
    val payAdapter = PayCheckAdapter(true,R.layout.item_list_pay2)
    val mAdapter = PayTypeAdapter()
    /**
     * Sets bottom placement as a side effect whenever the layout id is requested.
     */
    override fun getMainContentViewId() = R.layout.dialog_vip_rechange.also { setShowBottom(true) }

    override fun initComponents(bundle: Bundle?) {
        payAdapter.setItemClickListener { pos ->
            payAdapter.notifyDataSetChanged(pos)
        }

        viewmode.payResult.observeCatch(this){
            // Only state 0 is handled here; any other state leaves the dialog open.
            if (it.state==0){
                toastMessage("支付成功")
                dismiss()
                // Finishes the host activity as well as closing the dialog.
                mActivity.finish()
            }
        }

    }

    override  fun initRecyclerView() {
        super.initRecyclerView()
        view.findViewById<RecyclerView>(com.ant.demo.R.id.rv_pay).also {
            it.layoutManager = GridLayoutManager(mContext, 3)
            it.adapter = payAdapter
        }
        view.findViewById<RecyclerView>(com.ant.demo.R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = mAdapter
        }
        mAdapter.setItemDataClickListener {
            // Gives null when no payment method is checked, so no order is created.
            val itemOrNull = payAdapter.getItemOrNull(payAdapter.itemCheckPosition)
            if (itemOrNull==null){
                toastMessage("请选择支付方式")
                return@setItemDataClickListener
            }
            // The tag holds the payment type string set in initData, such as "alipay".
            addVipOrder(itemOrNull.tag, it.gift_id.toString())
        }
    }

    /**
     * Creates a VIP order for the gift, then starts the payment with the chosen payment type.
     */
    private fun addVipOrder(payment: String, gift_id: String) {
        launchCatch {
            // On failure the lambda shows the server message and data stays null, so prepay is
            // skipped.
            val data = HttpManager.getShoppingService().addVipOrder(gift_id).data { toastMessage(it.msg) }
            data?.let {
                val hashMapOf = hashMapOf<String, Any>(
                    "payment" to payment,
                    "platform" to "App",
                    "out_trade_no" to it.out_trade_no
                )
                viewmode.prepay(mActivity, payment, hashMapOf)
            }
        }
    }

    override fun initData() {
        viewmode.payTypeList.observeCatch(this){
            // Unknown payment types are skipped, and every emission appends items instead of
            // replacing them.
            it.forEach {
                when (it) {
                    "alipay" -> {
                        payAdapter.addData(ItemCheckBean("支付宝", icon = R.mipmap.icon_pay_alipay, tag = it))
                    }
                    "wallet" -> {
                        payAdapter.addData(ItemCheckBean("余额", icon = R.mipmap.icon_pay_wallet, tag = it))
                    }
                    "wechat" -> {
                        payAdapter.addData(ItemCheckBean("微信", icon = R.mipmap.icon_pay_wx, tag = it))
                    }
                }
            }
        }
        mAdapter.setNewInstance(viplist)
    }
}
