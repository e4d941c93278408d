/*
 * Binds ShopListBean rows of item_list_shop, and the constructor tag picks a cash layout or a
 * points layout. With "score", the price gets no yen sign, the sales text moves under the price
 * and reads as redeemed. Then activity_type picks a badge, and a groupon price replaces the price
 * text set earlier.
 */
package com.ant.module.shop.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.shop.bean.ShopListBean
import com.ant.utils.getDp
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Any tag other than "score", including the default "goods", gives the cash layout.
 */
class ShopListAdapter(val tag:String = "goods") : AppBaseAdapter<ShopListBean>(R.layout.item_list_shop){
    override fun convert(holder: BaseViewHolder, item: ShopListBean) {
        holder.loadImage(R.id.iv_pic,item.image)
        holder.setText(R.id.tv_content,item.title)

        holder.setText(R.id.tv_des,item.subtitle)
        var price = item.price
        if (tag != "score"){
            price = "¥$price"
        }else{
            // 积分商品：销量放到价格下方
            val layoutParams = holder.getView<View>(R.id.tv_num).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = getDp(5)
            layoutParams.startToStart = R.id.tv_price
            // -1 is ConstraintLayout's unset value, so the old bottom, end and top anchors are
            // cleared and only the start and below-price anchors remain.
            layoutParams.bottomToBottom = -1
            layoutParams.topToBottom = R.id.tv_price
            layoutParams.endToEnd = -1
            layoutParams.topToTop = -1
            // Assigning the params back makes the view lay out again with the new constraints.
            holder.getView<View>(R.id.tv_num).layoutParams = layoutParams

        }
        holder.setText(R.id.tv_price,price)

        // The size comes from the raw price before any yen prefix: "12345.67" has 8 characters and
        // gets 13f, while "99.00" gets 15f.
        holder.getView<TextView>(R.id.tv_price).textSize = if(item.price.length>7) 13f else 15f
        val num = item.sales
        holder.setText(R.id.tv_num,if(tag != "score")"销量${num}件" else "已兑换${num}件")
        val imageView = holder.getView<ImageView>(R.id.iv_style)
        when(item.activity_type){
            "seckill"->{
                imageView.setImageResource(R.mipmap.icon_miaosha)
                imageView.visibility = View.VISIBLE
            }
            "groupon"->{
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.mipmap.icon_pintuan)
                // This runs after the price was set, so a non-null groupon_price overwrites it,
                // and a null one keeps the normal price.
                item.groupon_price?.let {
                    holder.setText(R.id.tv_price, "¥$it")
                }
            }
            else->{
                // Hiding the badge here stops a recycled row from keeping an earlier item's badge.
                imageView.visibility = View.GONE
            }
        }

    }
}
