/*
 * Binds each TabBean as a collapsible row: keyword as the title, and name rendered from HTML as
 * the content. Tapping layout_click shows or hides the content and rotates view_next to match.
 */
package com.ant.module.kepu.adapter

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.ant.demo.R
import com.ant.module.diet.bean.TabBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.setClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ZZDetailAdapter : AppBaseAdapter<TabBean>(R.layout.item_list_zz_item) {

    override fun convert(holder: BaseViewHolder, item: TabBean) {
        holder.setText(com.torbetia.abzai.R.id.tv_title, item.keyword)
        val view = holder.getView<TextView>(com.torbetia.abzai.R.id.tv_content).apply {
            // Flag 0 is HtmlCompat's legacy mode, in which block-level elements are separated by
            // blank lines.
            text = HtmlCompat.fromHtml(item.name, 0)
        }
        holder.setClickListener(com.torbetia.abzai.R.id.layout_click, time = 50) {
            val nextView = holder.getView<View>(com.torbetia.abzai.R.id.view_next)
            // Rotation is chosen from the state before the toggle: visible content, about to hide,
            // gets 0, and hidden content, about to show, gets 90.
            if (view.visibility == View.VISIBLE) nextView.rotation = 0f
            else nextView.rotation = 90f
            // toggle the content between shown and gone
            view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }
}
