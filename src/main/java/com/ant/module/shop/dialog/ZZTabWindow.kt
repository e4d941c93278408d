/*
 * Drop-down grid of TabBean tabs, four per row, that reports a tapped item through a callback
 * rather than a view model. The caller supplies the list at construction and the callback on each
 * show, which replaces any earlier one. A tap runs the current callback, if there is one, and then
 * dismisses the window.
 */
package com.ant.module.shop.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseActivity
import com.ant.module.community.adapter.ZZTabAdapter
import com.ant.module.diet.bean.TabBean
import com.ant.utils.getDp
import com.ant.utils.setClickListener
import com.ant.views.baseAdapter.setItemClickListener
import com.torbetia.abzai.R

class ZZTabWindow(val mActivity: BaseActivity, val list: List<TabBean>):
    PopupWindow(View.inflate(mActivity,com.ant.demo.R.layout.layout_tab,null),
        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT
    ){
    val mAdapter : ZZTabAdapter = ZZTabAdapter().apply {
        setItemClickListener {
            itemCheck?.invoke(it)
            dismiss()
        }
    }
    init {
        contentView.findViewById<View>(R.id.layout_content).setClickListener { }
        contentView.findViewById<View>(R.id.layout_click).setOnClickListener{dismiss()}
        val ivClose=contentView.findViewById<View>(R.id.tv_close)
        ivClose.setOnClickListener{dismiss()}
        val recyclerView=contentView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.apply {
            // Inside this apply, minimumHeight resolves to the RecyclerView, because LayoutParams
            // has no such property, so the list gets a minimum height of getDp(30); layoutParams
            // is then assigned back to the same object.
            layoutParams=layoutParams.apply {
                minimumHeight=getDp(30)
            }

            layoutManager=GridLayoutManager(mActivity,4)
            adapter=mAdapter
        }
        mAdapter.setNewInstance(list)
    }
    /**
     * Stays null until show is first called; a click before that only dismisses the window.
     */
    var itemCheck: ((Int)->Unit)?=null
    fun show(view: View, position : Int,itemCheck : (Int)->Unit){
        this.itemCheck=itemCheck
        mAdapter.notifyDataSetChanged(position)
        // Anchors the popup under the view with zero offsets and Gravity.BOTTOM.
        showAsDropDown(view,0, 0, Gravity.BOTTOM)
    }
}
