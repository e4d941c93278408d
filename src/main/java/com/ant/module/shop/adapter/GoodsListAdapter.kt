/*
 * Shows ShopListBean entries in the cart row layout with the check box and quantity controls
 * hidden, so only the image, title and price are visible.
 */
package com.ant.module.shop.adapter

import android.widget.TextView
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.shop.bean.ShopListBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GoodsListAdapter : AppBaseAdapter<ShopListBean>(R.layout.item_list_car) {
    override fun convert(holder: BaseViewHolder, item: ShopListBean) {
        holder.loadImage(R.id.iv_pic, item.image)
        holder.setGone(R.id.check_view, true)
        holder.setText(R.id.tv_name, item.title)
        holder.getView<TextView>(R.id.tv_name).setMaxLines(2)
        // Set to empty on purpose because rows are reused views of the shared layout and this list
        // has no type text to show.
        holder.setText(R.id.tv_type, "")
        holder.setText(R.id.tv_price, "¥${item.price}")
        holder.setGone(R.id.iv_delete, true)
        holder.setGone(R.id.iv_add, true)
        holder.setGone(R.id.tv_check_num, true)

    }


}
