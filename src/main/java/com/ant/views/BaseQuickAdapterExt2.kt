/*
 * Extension helpers for BaseQuickAdapter lists and their view holders. They cover paging,
 * selection and check state, item clicks, a spacer footer and a default empty view. addPageData
 * feeds one page into the adapter. It replaces the list on a refresh and appends otherwise. The
 * setItemCheck overload compares the adapter's checked position with the holder's position.
 * setDefaultEmptyView inflates a layout and fills in its image and text.
 */
package com.ant.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ant.demo.R
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.PageBean
import com.ant.utils.getDp
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

fun <T, H : BasePageBean2<T>> BaseQuickAdapter<T, BaseViewHolder>.addPageData(
    pageBean: PageBean<H>?
) {
    // Nothing changes when pageBean, its data or the page's list is null.
    pageBean?.apply {
        this.data?.apply {
            if (data != null) {
                // A refresh swaps in the page list as the whole data set; any other page is
                // appended after the existing items.
                if (pageBean.isRefresh) {
                    this@addPageData.setNewInstance(data)
                } else {
                    this@addPageData.addData(data!!)
                }
            }
        }
    }
}

fun BaseViewHolder.isSelected(resId: Int, isSelected: Boolean) {
    getView<View>(resId).isSelected = isSelected
}

fun BaseViewHolder.setItemCheck(resId: Int, isChecked: Boolean) {
    getView<CheckImageView>(resId).setChecked(isChecked)
}

fun <T> BaseViewHolder.setItemCheck(resId: Int, adapter: AppBaseAdapter<T>) {
    // A row is checked only when its adapterPosition equals the position the adapter reports as
    // checked.
    setItemCheck(resId, adapter.getItemCheckPosition() == this.adapterPosition)
}

fun <T> BaseQuickAdapter<T, BaseViewHolder>.setItemDataClickListener(callBack: (t: T) -> Unit) {
    setOnItemClickListener(object : OnItemClickListener{
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The click position indexes the adapter's data list directly, so the callback
            // receives the item object rather than the position.
            callBack(data[position])
        }

    })
}

fun <T> BaseQuickAdapter<T, BaseViewHolder>.addEmptyFootView(context: Context) {
    val view = View(context)
    view.layoutParams =
        ViewGroup.LayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(20)))
    addFooterView(view)
}

fun <T> BaseQuickAdapter<T, BaseViewHolder>.setDefaultEmptyView(resImg: Int = R.mipmap.ic_em_detailt, content: String = "空空如也~", resLayout: Int = R.layout.item_empty_view) {
    // This uses recyclerView.context, so the adapter must already be attached to a RecyclerView;
    // views not found in the layout are skipped by the safe calls.
    val emptyView = LayoutInflater.from(recyclerView.context).inflate(resLayout, null)
    emptyView.findViewById<View>(com.torbetia.abzai.R.id.iv_pic)?.setBackgroundResource(resImg)
    emptyView.findViewById<TextView>(com.torbetia.abzai.R.id.tv_content)?.text = content
    setEmptyView(emptyView)
}
