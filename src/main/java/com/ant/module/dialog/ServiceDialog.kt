/*
 * Shows a list of ServiceBean entries, supplied by the caller, in a bottom dialog with a cancel
 * button. The caller assigns list before the dialog initialises its data.
 */
package com.ant.module.dialog

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.module.dialog.adapter.ServiceAdapter
import com.ant.module.shop.bean.ServiceBean
import com.ant.utils.setClickListener
import java.util.ArrayList

class ServiceDialog : BaseDialog() {

    var list = ArrayList<ServiceBean>()
    val mAdapter = ServiceAdapter(true)

    override fun initComponents(savedInstanceState: Bundle?) {
        view!!.findViewById<TextView>(R.id.tv_cancel).setClickListener {
            dismiss()
        }
    }

    override fun initData() {
        // The adapter receives the list only here, so reassigning list after this point does not
        // reach the adapter.
        mAdapter.setNewInstance(list)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(getMContext())
        }
    }

    override fun getMainContentViewId(): Int {
        // The bottom-display flag is set before the layout id is returned to the base class.
        setShowBottom(true)
        return R.layout.dialog_service
    }
}
