/*
 * Shows a drop-down grid of shop types, five per row, taken from the shared ShopViewModel. Tapping
 * an item writes it into the tabCheck LiveData and closes the window. The list is loaded once,
 * when the window is built, so later changes to typeList never reach this window. show only passes
 * the position to the adapter and then anchors the popup.
 */
package com.ant.module.shop.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseActivity
import com.ant.module.shop.adapter.TypeCheckAdapter
import com.ant.module.shop.viewmodel.ShopViewModel
import com.ant.utils.getDp
import com.ant.utils.getViewModel
import com.ant.utils.setClickListener
import com.ant.views.baseAdapter.setItemClickListener
import com.torbetia.abzai.R

class TypeWindow(val mActivity: BaseActivity, val viewModel: ShopViewModel = mActivity.getViewModel(ShopViewModel::class.java)): PopupWindow(View.inflate(mActivity,com.ant.demo.R.layout.layout_type,null),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT){
    /**
     * The value from the click listener goes straight to viewModel.tabCheck, so that LiveData's
     * observers react before the popup closes.
     */
    val mAdapter : TypeCheckAdapter = TypeCheckAdapter().apply {
        setItemClickListener {
            viewModel.tabCheck.value = it
            dismiss()
        }
    }
    init {
        // Gives the content area its own do-nothing click handler, unlike layout_click and
        // tv_close, which both close the window.
        contentView.findViewById<View>(R.id.layout_content).setClickListener { }
        contentView.findViewById<View>(R.id.layout_click).setOnClickListener{dismiss()}
        val ivClose=contentView.findViewById<View>(R.id.tv_close)
        ivClose.setOnClickListener{dismiss()}
        val recyclerView=contentView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager= GridLayoutManager(mActivity,5)
        recyclerView.adapter=mAdapter
        mAdapter.setNewInstance(viewModel.typeList.value)
    }
    fun show(view: View, position : Int){
        mAdapter.notifyDataSetChanged(position)
        // Opens below the anchor with no horizontal shift and a downward offset of getDp(10).
        showAsDropDown(view,0,getDp(10))
    }
}
