/*
 * Shows a dialog positioned at the bottom that lists check items in a vertical RecyclerView and
 * passes the tapped item to a callback from the caller. createDialog stores the list and callback
 * on the instance. initRecyclerView builds the adapter and attaches it to the view, and initData
 * then loads the stored list into that adapter.
 */
package com.ant.module.dialog

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.module.dialog.adapter.ItemCheckAdapter
import com.ant.module.dialog.bean.ItemCheckBean

class ItemCheckDialog : BaseDialog() {
    companion object {
        fun createDialog(
            itemList: List<ItemCheckBean>,
            onItemClickListener: (ItemCheckBean) -> Unit,
        ): ItemCheckDialog {
            val dialog = ItemCheckDialog()
            dialog.itemList = itemList
            dialog.onItemClickListener = onItemClickListener
            return dialog
        }
    }

    /**
     * Assigned in initRecyclerView and read by initData, so initRecyclerView must run first.
     */
    lateinit var itemCheckAdapter: ItemCheckAdapter
    var itemList: List<ItemCheckBean>? = null
    var onItemClickListener: ((ItemCheckBean) -> Unit)? = null

    override fun initData() {
        itemCheckAdapter.setNewInstance(itemList)
    }

    override fun getMainContentViewId(): Int {
        setShowBottom(true)
        return R.layout.dialog_item_check
    }

    override fun initComponents(savedInstanceState: Bundle?) {
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        itemCheckAdapter = ItemCheckAdapter().apply {
            // Looks up the clicked row by its position and hands it to the callback; the dialog
            // stays open afterwards.
            setOnItemClickListener { adapter, view, position ->
                onItemClickListener?.invoke(itemCheckAdapter.getItem(position))
            }
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = itemCheckAdapter
        recyclerView.layoutManager = LinearLayoutManager(getMContext())
    }
}
