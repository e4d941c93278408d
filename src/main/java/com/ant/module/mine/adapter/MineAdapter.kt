/*
 * Renders MineItemBean rows as six view types, each tied to a layout and bound differently in
 * convert. One checked position is shared by two types: type 1 rows highlight it, while type 3
 * rows show a check icon and a countdown. The checked type 3 row's holder is captured during
 * binding, so setTimeText can update that row alone without a rebind.
 */
package com.ant.module.mine.adapter

import android.graphics.Color
import android.view.View

import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.mine.bean.MineItemBean
import com.ant.module.mine.viewmodel.TimeModel
import com.ant.utils.TimeUtils2
import com.ant.utils.getDp
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torbetia.abzai.R.id.iv_pic
import com.torbetia.abzai.R.id.iv_right
import com.torbetia.abzai.R.id.tv_name
import com.torbetia.abzai.R.id.tv_num
import com.torbetia.abzai.R.id.tv_time

class MineAdapter(data: MutableList<MineItemBean>? = null) : BaseMultiItemQuickAdapter<MineItemBean, BaseViewHolder>(data) {

    /**
     * Shared by types 1 and 3, and starts at -1, so nothing is checked until
     * notifyDataSetChanged(position) sets it.
     */
    var onItemCheckPosition: Int = -1//选中的 postion

    /**
     * Set only while binding a type 3 row at the checked position, and setTimeText writes to it.
     */
    var checkBaseViewHolder: BaseViewHolder? = null//当前操作的 View

    var checkColor: Int = Color.parseColor("#E5D8C7")
    var unCheckColor: Int = Color.parseColor("#00000000")

    init {
        // Types 4 and 5 share a layout, as do types 1 and 3, while type 2 has no branch in
        // convert.
        addItemType(4, R.layout.layout_mine_v2)
        addItemType(5, R.layout.layout_mine_v2)
        addItemType(6, R.layout.layout_mine_v3)
        addItemType(1, R.layout.layout_mine)
        addItemType(2, R.layout.layout_magrin)
        addItemType(3, R.layout.layout_mine)
    }

    override fun convert(holder: BaseViewHolder, item: MineItemBean) {
        when (holder.itemViewType) {
            1 -> {
                if (item.img <= 0) {
                    holder.setGone(iv_pic, true)
                    holder.setImageResource(iv_pic, item.img)
                } else {
                    holder.setGone(iv_pic, false)
                    holder.setImageResource(iv_pic, item.img)
                }
                holder.setText(tv_name, item.itemName)
                holder.setGone(R.id.view_line,!item.isShowLine)
                if (onItemCheckPosition == holder.adapterPosition){
                    holder.setBackgroundColor(R.id.ll_check,checkColor)
                }else{
                    holder.setBackgroundColor(R.id.ll_check,unCheckColor)
                }
                holder.setText(tv_time,item.name)
            }
            3->{
               // A recycled holder that held the checked row but now binds another position is
               // dropped, so the countdown cannot land on the wrong row.
               if (onItemCheckPosition == holder.adapterPosition){
                   checkBaseViewHolder = holder
               } else if (checkBaseViewHolder === holder) {
                   checkBaseViewHolder = null
               }
                // A midTime of zero or less shows the off text, while 15 shows "15分钟".
                if(item.midTime<=0){
                    holder.setText(tv_name, "不开启")
                }else{
                    holder.setText(tv_name, "${item.midTime}分钟")
                }
                holder.setGone(iv_pic, true)
                holder.setGone(iv_right, true)
                holder.setGone(R.id.iv_check,onItemCheckPosition != holder.adapterPosition)
                holder.setText(tv_time,"")
                // Refills the just-blanked tv_time at once instead of waiting for the next
                // setTimeText call.
                if (onItemCheckPosition == holder.adapterPosition){
                    setTimeText(TimeModel.timeDown)
                }
            }
            4 -> {
                holder.loadImage(iv_pic,item.images)
                holder.setText(tv_name, item.itemName)

            }
            5->{
                holder.setImageResource(iv_pic, item.img)
                holder.setText(tv_name, item.itemName)
                holder.getView<View>(iv_pic).apply {
                    val params = layoutParams
                    params.width = 21.getDp()
                    params.height = 21.getDp()
                    layoutParams = params
                }
                // The badge is hidden when num is 0 or less, while num 3 shows "3".
                holder.setGone(tv_num,item.num <=0)
                holder.setText(tv_num,item.num.toString())
            }
            6 -> {
                holder.loadImage(iv_pic,item.images)
                holder.setText(tv_name, item.itemName)
            }

        }
    }

    fun notifyDataSetChanged(position: Int){
        // Cleared first so that a stale holder is not updated before the rebind captures the new
        // checked row.
        checkBaseViewHolder = null
        onItemCheckPosition = position
        notifyDataSetChanged()
    }

    fun setTimeText(time: Long){
        // A time of zero or less blanks the text, and a positive time gets the countdown label.
        // Nothing happens if no checked type 3 row is bound.
        if (time <= 0L) {
            checkBaseViewHolder?.setText(tv_time, "")
        } else {
            checkBaseViewHolder?.setText(tv_time, "倒计时${TimeUtils2.getTimeString(time)}")
        }
    }
}
