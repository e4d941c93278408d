/*
 * Reuses the cart row layout as a read-only list: the check box and the minus, plus and count
 * views are hidden, and no click handlers are set.
 */
package com.ant.module.shop.adapter

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.shop.bean.CarBeanItemBean
import com.ant.views.CheckImageView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GoodsCollectAdapter : AppBaseAdapter<CarBeanItemBean>(R.layout.item_list_car) {
    override fun convert(holder: BaseViewHolder, item: CarBeanItemBean) {
        holder.loadImage(R.id.iv_pic, item.sku_price?.image.let { if (it.isNullOrEmpty()) item.goods.image else it })
        holder.setGone(R.id.check_view, true)
        holder.setText(R.id.tv_name, item.goods.title)
        holder.setText(R.id.tv_type, item.sku_price?.goods_sku_text)
        // Unlike the cart, this always shows the goods price, even when a SKU price exists.
        holder.setText(R.id.tv_price, "¥${item.goods.price}")
        holder.getView<CheckImageView>(R.id.check_view).isChecked = item.isCheck
        holder.setGone(R.id.iv_delete, true)
        holder.setGone(R.id.iv_add, true)
        holder.setGone(R.id.tv_check_num, true)

    }


}
