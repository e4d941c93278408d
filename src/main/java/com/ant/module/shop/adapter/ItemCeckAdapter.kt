/*
 * Shows a SKU picker with one row per SkuBean, whose options are ItemChekTexView children of an
 * AutoFlowLayout. An option is enabled only if checkCanClick finds a price entry that matches it
 * together with the choices in later rows. A tap stores the chosen index in the bean's
 * checkPosition, switches the row's options and calls viewModel.itemChange.
 */
package com.ant.module.shop.adapter

import android.view.View
import com.ant.demo.R
import com.ant.module.shop.bean.ContentBean
import com.ant.module.shop.bean.SkuBean
import com.ant.module.shop.dialog.AutoFlowLayout
import com.ant.module.shop.dialog.ItemChekTexView
import com.ant.module.shop.viewmodel.ShopDetailViewModel
import com.ant.utils.logcat
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ItemCeckAdapter(val viewModel: ShopDetailViewModel) :
    AppBaseAdapter<SkuBean>(R.layout.item_list_sku) {


    //whether this option, together with the options chosen in the following rows, matches some sku price
    fun checkCanClick(contentBean: ContentBean, position: Int): Boolean {
        //this option's id and the ids checked in the rows after position
        val checkId = ArrayList<String>()
        checkId.add(contentBean.id.toString())
        val goodsDetailBean = viewModel.goodsDetailBean.value
        //get checked id
        goodsDetailBean?.let {
            val sku = it.sku
            // On the last row there are no later choices, so only the option's own id is matched.
            if (sku != null && position != sku.size - 1) {
                for (i in position + 1 until sku.size) {
                    sku[i].let { skuBean ->
                        skuBean.content?.let { beans ->
                            beans.getOrNull(skuBean.checkPosition)?.let { bean ->
                                checkId.add(bean.id.toString())
                            }
                        }
                    }
                }
            }
            //check can click by id
            for (skuPriceBean in it.sku_price.orEmpty()) {
                var canClick = true
                for (id in checkId) {
                    // Every collected id must be present: option "3" with a later row set to "7"
                    // passes only for an entry holding both.
                    if (!skuPriceBean.goods_sku_ids.contains(id)) {
                        canClick = false
                    }
                }

                if (canClick) {
                    logcat("msg---------- 允许点击")
                    return true
                }
            }

            logcat("msg---------- 不允许点击")
            // Also the result when sku_price is null or empty.
            return false
        }

        // Reached only when the goods detail value is null, and then every option stays enabled.
        logcat("msg----------未知问题 默认允许")
        return true
    }


    override fun convert(holder: BaseViewHolder, item: SkuBean) {
        holder.setText(R.id.tv_type, item.name)
        val views = ArrayList<ItemChekTexView>()
        item.content?.forEachIndexed { index, contentBean ->
            val checkCanClick = checkCanClick(contentBean, holder.adapterPosition)
            logcat("msg->是否可以点击---- $checkCanClick")
            ItemChekTexView(context).also {
                it.isEnabled = checkCanClick
                it.text = contentBean.name
                it.tag = index
                it.switchItem(item.checkPosition)
                views.add(it)
            }
        }

        val flowLayout = holder.getView<AutoFlowLayout>(R.id.flow_layout)
        flowLayout.setOnItemClickListener(object : AutoFlowLayout.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                // Only this row's views are switched here; the enabled states of other rows are
                // left as they were last bound.
                item.checkPosition = position
                for (view in views) {
                    view.switchItem(position)
                }
                viewModel.itemChange()
            }
        })
        flowLayout.setAllViews(views)
    }


}
