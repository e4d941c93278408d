/*
 * Renders each order as a card. Its line items go into a nested RecyclerView backed by a new
 * OrderItemAdapter. The card then shows the order number, status, discount, shipping fee, and a
 * total labelled by OrderHelper.getOrderState. view_click is registered as a child click view.
 * When isShowBottom is set, action buttons are built from the order's btns, and taps go to
 * btnClickListener.
 */
package com.ant.module.order.adapter

import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.ant.demo.R
import com.ant.module.order.OrderHelper
import com.ant.module.order.bean.ItemOrderBean
import com.ant.utils.getRecyclerView
import com.ant.utils.setClickListener
import com.ant.utils.setVisibleGone
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.addChildClickViewId
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderListAdapter(val isShowBottom: Boolean) : AppBaseAdapter<ItemOrderBean>(R.layout.item_list_order) {

    override fun convert(holder: BaseViewHolder, item: ItemOrderBean) {
        holder.getRecyclerView(com.torbetia.abzai.R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(context)
            // A new nested adapter is created on every bind and built without isShowBtn, so item
            // rows show no buttons. The order's type decides whether they show the score tag.
            adapter = OrderItemAdapter(item.item.toMutableList(),type = item.type)
        }
        holder.setGone(R.id.view_bottom,!isShowBottom)
        holder.setText(com.torbetia.abzai.R.id.tv_order_id,"订单编号：" + item.order_sn)
        holder.setText(com.torbetia.abzai.R.id.tv_state,item.status_name)
        holder.setText(R.id.tv_youhui,"优惠:¥ "+item.discount_fee)
        holder.setText(R.id.tv_yunfei,"运费:¥ "+item.dispatch_amount)
        // The label from getOrderState is followed directly by ¥ and total_fee, with no space
        // between them.
        holder.setText(com.torbetia.abzai.R.id.tv_pay,"${OrderHelper.getOrderState(item.status_code)}¥${item.total_fee}")
        holder.setText(com.torbetia.abzai.R.id.tv_order_id,"订单编号：" + item.order_sn)
        addChildClickViewId(holder, com.torbetia.abzai.R.id.view_click)
        if (isShowBottom){
            holder.getView<LinearLayout>(com.torbetia.abzai.R.id.layout_button).run {
                // Recycled cards may still hold another order's buttons, so they are cleared
                // first.
                removeAllViews()
                setVisibleGone(item.btns.isNullOrEmpty())
                item.btns?.forEach { btn ->
                    val tv = OrderHelper.getBtnString(btn)
                    if (tv != null) {
                        // Qualified with the outer adapter because inside run the receiver is the
                        // LinearLayout.
                        val newTexView = OrderHelper.getNewTexView(this@OrderListAdapter.context, tv)
                        newTexView.setClickListener {
                            btnClickListener?.invoke(holder,btn)
                        }
                        addView(newTexView)
                    }
                }
            }
        }

    }

    /**
     * Receives the card's holder and the raw button code, not the order bean itself.
     */
    var btnClickListener:((BaseViewHolder,String)->Unit)? = null

}
