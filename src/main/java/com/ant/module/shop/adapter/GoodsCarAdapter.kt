/*
 * Shows shopping-cart rows whose minus, plus and row taps change the bound CarBeanItemBean in
 * place and then notify GoodsCarViewModel. Quantity changes send the new count through chanNumCar
 * and also check the item. Every change of count or check state ends with itemCheckChange.
 */
package com.ant.module.shop.adapter

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.shop.bean.CarBeanItemBean
import com.ant.module.shop.viewmodel.GoodsCarViewModel
import com.ant.views.CheckImageView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.setClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GoodsCarAdapter(val viewModel: GoodsCarViewModel) :
    AppBaseAdapter<CarBeanItemBean>(R.layout.item_list_car) {
    override fun convert(holder: BaseViewHolder, item: CarBeanItemBean) {
        // Prefers the SKU image, and a null or empty one falls back to the goods image; the same
        // SKU-first rule picks the price below.
        holder.loadImage(R.id.iv_pic, item.sku_price?.image.let { if (it.isNullOrEmpty()) item.goods.image else it })
        holder.setText(R.id.tv_name, item.goods.title)
        holder.setText(R.id.tv_type, item.sku_price?.goods_sku_text)
        holder.setText(R.id.tv_check_num, item.goods_num.toString())
        holder.setText(R.id.tv_price, "¥${item.sku_price?.price ?: item.goods.price}")
        holder.getView<CheckImageView>(R.id.check_view).isChecked = item.isCheck

        holder.setClickListener(R.id.iv_delete, 100) {
            // Decrementing stops at 1, so a tap at 1 does nothing at all, not even checking the
            // item.
            if (item.goods_num > 1) {
                if (!item.isCheck) {
                    item.isCheck = true
                    holder.getView<CheckImageView>(R.id.check_view).isChecked = item.isCheck
                }

                item.goods_num--
                holder.setText(R.id.tv_check_num, item.goods_num.toString())
                // goods_num has already been changed, so the view model receives the new count: 3
                // becomes 2, and 2 is sent.
                viewModel.chanNumCar(item.id, item.goods_num)
                viewModel.itemCheckChange()
            }
        }

        holder.setClickListener(R.id.iv_add, 100) {
            if (!item.isCheck) {
                item.isCheck = true
                holder.getView<CheckImageView>(R.id.check_view).isChecked = item.isCheck
            }

            // No upper limit is applied here.
            item.goods_num++
            holder.setText(R.id.tv_check_num, item.goods_num.toString())
            viewModel.chanNumCar(item.id, item.goods_num)
            viewModel.itemCheckChange()
        }

        holder.setClickListener(R.id.root_view, 100) {
            item.isCheck = !item.isCheck
            holder.getView<CheckImageView>(R.id.check_view).isChecked = item.isCheck
            viewModel.itemCheckChange()
        }


    }


}
