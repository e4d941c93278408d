/*
 * Binds detail rows: name goes in as plain text and content is parsed as HTML in legacy mode, so
 * tags in content are rendered as styled text and not shown literally.
 */
package com.ant.module.diet.adapter

import androidx.core.text.HtmlCompat
import com.ant.demo.R
import com.ant.module.kepu.bean.ItemBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class YaoshanDetailAdapter : AppBaseAdapter<ItemBean>(R.layout.item_list_yaoshan_detail) {
    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setText(R.id.tv_name,item.name)
        holder.setText(R.id.tv_content,HtmlCompat.fromHtml(item.content,HtmlCompat.FROM_HTML_MODE_LEGACY))
    }
}
