/*
 * Bottom-anchored dialog that lists the groups from the goods detail held by the activity's
 * ShopDetailViewModel. Each observed goodsDetailBean replaces the adapter's rows with its
 * grouplist. A child click on a row opens a ParmCheckDialog for that row's groupon_id.
 */
package com.ant.module.shop.dialog

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.module.shop.adapter.GroupItemAdapter
import com.ant.module.shop.viewmodel.ShopDetailViewModel
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch

class GroupItemDialog : BaseDialog() {
    override fun getMainContentViewId(): Int {
        setShowBottom(true)
        return R.layout.dialog_group
    }

    override fun initComponents(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // The ViewModel is obtained from the activity, so this dialog reuses the detail that the
        // host screen already holds.
        mActivity.getViewModel(ShopDetailViewModel::class.java).goodsDetailBean.observeCatch(this) {
            grouAdapter.setNewInstance(it.grouplist)
        }
    }

    var grouAdapter = GroupItemAdapter()
    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = grouAdapter
        }
        grouAdapter.setOnItemChildClickListener { adapter, view, position ->
            val pdialog = ParmCheckDialog()
            // group_id is assigned on the new instance before show, and the dialog is shown on
            // this dialog's child fragment manager.
            pdialog.group_id=grouAdapter.getItem(position).groupon_id
            pdialog.show(childFragmentManager)
        }
    }
}
