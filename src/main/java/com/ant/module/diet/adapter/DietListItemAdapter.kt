/*
 * Lists plain strings and marks a row selected whenever its text contains 宜, so text without 宜
 * stays unselected; the shiLiaoItem bean is kept as a public property.
 */
package com.ant.module.diet.adapter

import android.view.View
import com.ant.module.diet.bean.ShiLiaoListBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R

class DietListItemAdapter(layoutRes: Int, data: MutableList<String>, isShowEmptyView: Boolean,val shiLiaoItem:ShiLiaoListBean) : AppBaseAdapter<String>(layoutRes, data, isShowEmptyView)  {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_name,item)
        holder.getView<View>(R.id.tv_name).isSelected = item.contains("宜")
    }
}
