/*
 * Lists type names and gives the row at itemCheckPosit a fixed highlight text color. Other rows
 * use dark text on phones and white text on other devices. Only the text color changes; the
 * background is never switched.
 */
package com.ant.module.camera.adapter

import android.graphics.Color
import android.widget.TextView

import com.ant.base.AppConfig
import com.ant.demo.R
import com.ant.module.camera.bean.TypeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TypeAdapter : BaseQuickAdapter<TypeBean,BaseViewHolder>(R.layout.item_list_type){
    /**
     * Index of the highlighted type, 0 by default. It is applied only when convert runs, so a
     * change needs a refresh to show.
     */
    var itemCheckPosit=0
    override fun convert(helper: BaseViewHolder, item: TypeBean) {
        helper.setText(R.id.tv_content,item.name)
        val tvContent=helper.getView<TextView>(R.id.tv_content)
        if (itemCheckPosit==helper.adapterPosition){
            tvContent.setTextColor(Color.parseColor("#BE9B6D"))
        }else{
            if (AppConfig.isPhone()){
                tvContent.setTextColor(Color.parseColor("#333333"))
            }else{
                tvContent.setTextColor(Color.WHITE)
            }
        }
    }
}
