/*
 * Shows a bottom payment picker for one order: it displays the price, builds a row for each
 * supported payment method the view model emits, and on pay sends the checked row's tag with the
 * order id to prepay. The lateinit price and orderId must be set before the view is built, which
 * newPayCheckDialog does. The adapter's itemCheckPosition is set by row taps and read by the pay
 * button. Both the close view and the back key run clickListener.
 */
package com.ant.module.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.module.dialog.adapter.PayCheckAdapter
import com.ant.module.dialog.bean.ItemCheckBean
import com.ant.module.dialog.viewmodel.PayViewModel
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.baseAdapter.setItemClickListener
import com.blankj.utilcode.util.SpanUtils

class PayCheckDialog : BaseDialog() {
    /**
     * Read in initComponents and the pay click, so an unset value throws
     * UninitializedPropertyAccessException there.
     */
    lateinit var orderId: String
    lateinit var price: String
    var clickListener: (() -> Unit)? = null
    /**
     * Obtained through mActivity on first access, not when the dialog is constructed.
     */
    val viewModel by lazy { mActivity.getViewModel<PayViewModel>() }
    val payAdapter = PayCheckAdapter()

    override fun initComponents(savedInstanceState: Bundle?) {
        // setFontSize applies to the last appended span only, so just the amount is drawn at 18 dp
        // and the currency sign keeps the view's size.
        SpanUtils.with(requireView().findViewById<TextView>(R.id.tv_price))
            .append("¥")
            .append(price).setFontSize(18, true)
            .create()
        requireView().findViewById<TextView>(R.id.tv_pay).setClickListener {
            // getOrNull gives null for any position outside data, such as -1 or 2 with two methods
            // loaded, so the toast also covers no selection.
            val itemCheckBean = payAdapter.data.getOrNull(payAdapter.itemCheckPosition)
            if (null == itemCheckBean) {
                toastMessage("请选择支付方式")
                return@setClickListener
            }
            // The tag goes both as the method argument and as the map's "payment" entry, beside
            // the order id as out_trade_no.
            viewModel.prepay(
                mActivity,
                itemCheckBean.tag,
                hashMapOf(
                    "payment" to itemCheckBean.tag,
                    "platform" to "App",
                    "out_trade_no" to orderId
                )
            )
        }
        // The callback runs before the outCancel check, so it fires even when the dialog stays
        // open.
        requireView().findViewById<View>(R.id.view_close).setClickListener(100) {
            clickListener?.invoke()
            if (outCancel) dismiss()
        }

        // Returning false leaves the key unconsumed, so the dialog's own back handling still runs
        // after the callback.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            logcat("监听------》${keyCode}")
            // back key
            if (keyCode == 4 && event.action == KeyEvent.ACTION_UP) {
                clickListener?.invoke()
            }
            return@setOnKeyListener false
        }

    }

    override fun initData() {
        // Each emission appends rows without clearing earlier ones; strings other than the three
        // handled below add no row.
        viewModel.payTypeList.observeCatch(this) {
            it.forEach {
                when (it) {
                    "wechat" -> {
                        payAdapter.addData(
                            ItemCheckBean(
                                "微信",
                                icon = R.mipmap.icon_pay_wx,
                                tag = it
                            )
                        )
                    }

                    "alipay" -> {
                        payAdapter.addData(
                            ItemCheckBean(
                                "支付宝",
                                icon = R.mipmap.icon_pay_alipay,
                                tag = it
                            )
                        )
                    }

                    "wallet" -> {
                        payAdapter.addData(
                            ItemCheckBean(
                                "余额",
                                icon = R.mipmap.icon_pay_wallet,
                                tag = it
                            )
                        )
                    }
                }
            }
        }
    }

    override fun getMainContentViewId(): Int {
        // Bottom placement is requested here, while the base class asks for the layout.
        setShowBottom(true)
        return R.layout.dialog_pay_check
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            this.adapter = payAdapter
            this.layoutManager = LinearLayoutManager(mContext)
            // A tap stores the row position and redraws every row so the previously checked one is
            // refreshed too.
            payAdapter.setItemClickListener {
                payAdapter.itemCheckPosition = it
                payAdapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        fun newPayCheckDialog(
            price: String,
            orderId: String,
            outCancel: Boolean = true,
            clickListener: () -> Unit
        ): PayCheckDialog {
            // The fields are assigned through apply before the caller can show the dialog.
            return PayCheckDialog().apply {
                this.price = price
                this.orderId = orderId
                this.clickListener = clickListener
                this.outCancel = outCancel
            }
        }
    }
}
