/*
 * Binds rows that pair two foods: each row shows title + parent_title, a gongxiao line and an HTML
 * memo that the user can expand or collapse by tapping the row. The expanded state is stored on
 * the bean itself, so it survives view recycling, and convert re-applies it on every bind.
 */
package com.ant.module.diet.adapter

import android.view.View
import androidx.core.text.HtmlCompat
import com.ant.demo.R
import com.ant.module.diet.bean.ShiLiaoListBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.setClickListener
import com.ant.views.isSelected
import com.ant.views.setItemCheck
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 搭配禁忌
 */
class DaPeiAdapter(isShowEmptyView: Boolean = false) : AppBaseAdapter<ShiLiaoListBean>(if(isShowEmptyView)R.layout.item_list_dapei2 else R.layout.item_list_dapei, isShowEmptyView = isShowEmptyView) {

    override fun convert(holder: BaseViewHolder, item: ShiLiaoListBean) {
        // Any yiji other than 1 counts as current: yiji 1 gives false, while 0 or 2 give true. The
        // flag drives both check icons and the selected state.
        val isCurrent = item.yiji != 1
        holder.setItemCheck(R.id.iv_check,isCurrent)
        holder.setItemCheck(R.id.iv_end,isCurrent)
        holder.setGone(R.id.iv_end,item.memo.isEmpty())
        holder.isSelected(R.id.tv_content,isCurrent)
        holder.isSelected(R.id.layout_content,isCurrent)
        holder.setText(R.id.tv_state,item.gongxiao)
        holder.setText(R.id.tv_content,HtmlCompat.fromHtml(item.memo,HtmlCompat.FROM_HTML_MODE_LEGACY))
        holder.getView<View>(R.id.tv_content).visibility = if (item.isShowContent) View.VISIBLE else View.GONE
        holder.setText(R.id.tv_name,"${item.title} + ")
        holder.setText(R.id.tv_name2,item.parent_title)

        holder.setClickListener(R.id.layout_content,100){
            // Rows with an empty memo have nothing to expand, which matches the iv_end icon being
            // hidden for them above.
            if(item.memo.isEmpty()) return@setClickListener
            item.isShowContent = !item.isShowContent
            holder.getView<View>(R.id.tv_content).visibility = if (item.isShowContent) View.VISIBLE else View.GONE
        }
    }
}
