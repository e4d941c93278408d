/*
 * Binds search result rows. Each row gets a rounded image with a default placeholder, a title, a
 * short text and a type label chosen from item.type. Codes 3 and 6 also fill the time or sales
 * fields and restyle the time view. Other codes leave those fields empty.
 */
package com.ant.module.home.adapter

import android.widget.TextView
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.home.bean.SearchBean
import com.ant.utils.TimeUtils2
import com.ant.utils.dp
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.getResColor
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.util.BannerUtils

class SearchAdapter : AppBaseAdapter<SearchBean>(R.layout.item_search_aijiu) {
    override fun convert(holder: BaseViewHolder, item: SearchBean) {
        holder.loadImage(R.id.iv_pic, item.image,R.mipmap.icon_search_default)
        BannerUtils.setBannerRound(holder.getView(R.id.iv_pic),6.dp.toFloat())
        holder.setText(R.id.tv_title,item.title)
        holder.setText(R.id.tv_des,item.short_content)
        var typeName = ""
        // Cleared first so that a recycled row never keeps text from an earlier item of type 3 or
        // 6.
        holder.setText(R.id.tv_time,"")
        holder.setText(R.id.tv_salo,"")
        when(item.type){
            1->typeName = "艾贴"
            2->typeName="穴位"
            3->
            {
                holder.setText(R.id.tv_time,TimeUtils2.timeFormat(item.add_time, "yyyy-MM-dd"))
                // For type 3 the time field ends up holding the price after a ¥ sign, such as ¥25,
                // shown in red at 15sp.
                holder.setText(R.id.tv_time, "¥" + item.price)
                holder.getView<TextView>(R.id.tv_time).apply {
                    textSize = 15.0f
                    setTextColor(this@SearchAdapter.getResColor(R.color.color_font_red_default))
                }
                typeName="商品"
            }
            4->typeName="音乐"
            5->typeName="药典"
            6-> {
                holder.setText(
                    R.id.tv_time,
                    TimeUtils2.timeFormat(item.add_time, "yyyy-MM-dd")
                )
            // Type 6 keeps the date in yyyy-MM-dd form, in small grey text, and shows total_sales
            // beside it.
            holder.getView<TextView>(R.id.tv_time).apply {
                textSize =10.0f
                setTextColor(this@SearchAdapter.getResColor(R.color.color_hind_999))
            }
                holder.setText(R.id.tv_salo,item.total_sales)
                typeName="资讯"
            }
            7->typeName="食疗"
            8->typeName="药膳"

        }
        // A type code outside 1 to 8 leaves the label empty.
        holder.setText(R.id.tv_type,typeName)


    }




}
