/*
 * Shows each suggestion's title as plain text and renders its content through RichText into
 * tv_content. The divider is hidden on every row except the last.
 */
package com.ant.module.camera.adapter

import android.util.Log
import android.widget.TextView

import com.ant.demo.R
import com.ant.module.camera.bean.SuggestBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zzhoujay.richtext.RichText

class SuggestAdapter:BaseQuickAdapter<SuggestBean,BaseViewHolder>(R.layout.item_suggest) {
    override fun convert(helper: BaseViewHolder, item: SuggestBean) {
        helper.setText(R.id.tv_title,item.title)
        Log.e("msg","------------- ${item.content}")
        val textView=helper.getView<TextView>(R.id.tv_content)
        RichText.from(item.content).into(textView)
        // With 3 items, positions 0 and 1 hide view_line and only position 2 shows it.
        helper.setGone(R.id.view_line, helper.adapterPosition != data.size-1)
    }
}
