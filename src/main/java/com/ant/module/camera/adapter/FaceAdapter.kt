/*
 * Shows each face entry's name and highlights the row whose adapter position equals the inherited
 * itemCheckPosition with the selected background and white text. Other rows get the plain
 * background and a fixed text color. A row's look changes only when convert runs for it again
 * after itemCheckPosition changes.
 */
package com.ant.module.camera.adapter

import android.graphics.Color
import android.widget.TextView

import com.ant.demo.R
import com.ant.module.camera.bean.FaceBean
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FaceAdapter : AppBaseAdapter<FaceBean.ApdataBean>(R.layout.item_list_face) {
    init {
        // The first row (position 0) starts out highlighted before any choice is made.
        itemCheckPosition=0
    }
    override fun convert(helper: BaseViewHolder, item: FaceBean.ApdataBean) {
        helper.setText(R.id.tv_content,item.name)
        val tvContent=helper.getView<TextView>(R.id.tv_content)
        if (helper.adapterPosition==itemCheckPosition){
            tvContent.setBackgroundResource(R.drawable.select_face_select)
            tvContent.setTextColor(Color.WHITE)
        }else{
            tvContent.setTextColor(Color.parseColor("#BE9B6D"))
            tvContent.setBackgroundResource(R.drawable.select_face)
        }
    }

}
