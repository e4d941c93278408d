/*
 * Lets the user pick an after-sale reason from the refund list in the activity-scoped
 * LogisticViewModel. When the after-sale data arrives, the row whose id matches the stored
 * itemQuestion is marked as checked before the list is shown. Row clicks go to the adapter by
 * position. The OK button writes the checked item back to itemQuestion and closes the dialog,
 * which makes the choice visible to the activity and its other observers.
 */
package com.ant.module.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.module.aftersale.viewmodel.LogisticViewModel
import com.ant.module.dialog.adapter.QuestAdapter
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.baseAdapter.setItemClickListener

class QuestionDialog : BaseDialog() {
    override fun initComponents(savedInstanceState: Bundle?) {
        view!!.findViewById<TextView>(R.id.tv_title).text = "申请原因"
        view!!.findViewById<Button>(R.id.tv_ok).visibility = View.VISIBLE
        view!!.findViewById<Button>(R.id.tv_ok).setClickListener {
            // A null item means no valid checked position, so a toast is shown and the dialog
            // stays open.
            val item = mAdapter.getItemOrNull(mAdapter.itemCheckPosition)
            if (item == null) {
                toastMessage("请选择申请原因")
                return@setClickListener
            }
            viewmodel.itemQuestion.value = item
            dismiss()
        }
    }

    val viewmodel by lazy {
        (getMActivity() as ViewModelStoreOwner).getViewModel(LogisticViewModel::class.java)
    }
    val mAdapter = QuestAdapter()
    override fun initData() {
        viewmodel.afterSaleBean.observeCatch(this) { it ->
            val item = viewmodel.itemQuestion.value

            // With no stored reason, nothing is preselected. If ids are duplicated, the last
            // matching index wins because the loop never breaks.
            item?.let { refundlistBean ->
                it.refundlist.forEachIndexed { index, refundlistItem ->
                    if (refundlistItem.id == refundlistBean.id) {
                        mAdapter.itemCheckPosition = index
                    }
                }
            }
            // The check position is set before the data is handed over, so the first bind already
            // shows the selection.
            mAdapter.setNewInstance(it.refundlist)
        }
    }

    override fun getMainContentViewId(): Int {
        // The bottom-display flag is set before the layout id is returned to the base class.
        setShowBottom(true)
        return R.layout.activity_coupon
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(getMContext())
            // The clicked position goes to the adapter's notifyDataSetChanged overload. The OK
            // handler reads the selection from itemCheckPosition.
            mAdapter.setItemClickListener { position ->
                mAdapter.notifyDataSetChanged(position)
            }
        }
    }
}
