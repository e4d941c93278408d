/*
 * Drop-down popup that shows CommunityTabBean tabs in a four-column grid and reports the chosen
 * index to the callback passed to show. Choosing a tab closes the popup first, then calls the
 * callback. Tapping layout_click or tv_close also closes it.
 */
package com.ant.module.shop.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseActivity
import com.ant.module.community.adapter.CommunityTabAdapter
import com.ant.module.community.bean.CommunityTabBean
import com.ant.utils.getDp
import com.ant.utils.setClickListener
import com.ant.views.baseAdapter.setItemClickListener
import com.torbetia.abzai.R

class TabWindow(
    val mActivity: BaseActivity,
    val list: List<CommunityTabBean>
) :
    PopupWindow(
        View.inflate(mActivity, com.ant.demo.R.layout.layout_type, null),
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ) {
    /**
     * itemCheck is null until show is called, so a selection before then only closes the popup.
     */
    val mAdapter: CommunityTabAdapter = CommunityTabAdapter().apply {
        setItemClickListener { position ->
            dismiss()
            itemCheck?.invoke(position)
        }
    }
    var itemCheck: ((Int) -> Unit)? = null

    init {
        // The content panel gets its own empty click handler, so only layout_click and tv_close
        // close the popup.
        contentView.findViewById<View>(R.id.layout_content).setClickListener { }
        contentView.findViewById<View>(R.id.layout_click).setOnClickListener {
            dismiss()
        }
        contentView.findViewById<View>(R.id.tv_close).setOnClickListener {
            dismiss()
        }
        val rvContent = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        rvContent.layoutManager = GridLayoutManager(mActivity, 4)
        rvContent.adapter = mAdapter
        // The cast assumes the list's parent is a LinearLayout. Any other parent throws
        // ClassCastException.
        val layoutParams = rvContent.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginStart = (10.getDp())
        rvContent.layoutParams = layoutParams
        mAdapter.setNewInstance(list)
    }

    fun show(view: View, position: Int, itemCheck: (Int) -> Unit) {
        this.itemCheck = itemCheck
        // Passes the current selection index to the adapter before the popup appears.
        mAdapter.notifyDataSetChanged(position)
        super.showAsDropDown(view, 0, 0, Gravity.BOTTOM)
    }
}
