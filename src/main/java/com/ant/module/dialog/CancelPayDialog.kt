/*
 * Two-button dialog. OK opens the order detail screen for orderId and then finishes the host
 * activity. Cancel only dismisses the dialog. The layout comes from getMainContentViewId, which
 * also calls setOutCancel(false).
 */
package com.ant.module.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.module.order.activity.OrderDetailActivity
import com.ant.utils.setClickListener

class CancelPayDialog:BaseDialog(){
  /**
   * Set this before the OK button is tapped, because the empty default is passed unchanged to the
   * order detail screen.
   */
  var orderId:String=""

    override fun initData() {
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        val ok=getView().findViewById<TextView>(R.id.tv_ok)
        ok.setClickListener {
            OrderDetailActivity.startOrderDetail(mActivity as Context,orderId)
            // The detail screen is started first and the host activity is finished afterwards, so
            // the detail screen takes the host's place.
            getMActivity().finish()
        }
        val cancel=getView().findViewById<TextView>(R.id.tv_cancel)
        cancel.setClickListener(100){
            dismiss()
        }

    }

    override fun getMainContentViewId(): Int {
       setOutCancel(false)
        return R.layout.dialog_cancel_pay
    }
}
