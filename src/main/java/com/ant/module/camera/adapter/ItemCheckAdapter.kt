/*
 * Shows the name of each ListBean as a selectable chip, with phone-specific sizing. The row whose
 * position equals checkPosition gets the selected background, white text and a selected state, and
 * every other row gets the plain look. The constructor copies the list with toMutableList, so
 * later changes to the caller's list are not seen. SymptomAdapter sets checkPosition on a click
 * and then refreshes the adapter.
 */
package com.ant.module.camera.adapter

import android.graphics.Color
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView

import com.ant.base.AppConfig
import com.ant.demo.R
import com.ant.module.camera.bean.ListBean
import com.ant.utils.dp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ItemCheckAdapter(list:List<ListBean>):BaseQuickAdapter<ListBean,BaseViewHolder>(R.layout.item_list_face2,list.toMutableList()) {
    /**
     * Index of the highlighted chip, 0 by default. It is never range-checked, so a value past the
     * end leaves no chip highlighted.
     */
    var checkPosition=0
    override fun convert(helper: BaseViewHolder, item: ListBean) {
        helper.setText(R.id.tv_content,item.name)
        Log.e("msg","checkPosition------ $checkPosition")
        val tvContent=helper.getView<TextView>(R.id.tv_content)
        if (AppConfig.isPhone()){
            // Narrower items with smaller text on phones
            (tvContent.layoutParams as LinearLayout.LayoutParams).apply {
                // On phones the width is fixed at 70 dp. Assigning layoutParams back makes the
                // view apply the changed width.
                width=70.dp
                tvContent.layoutParams=this
            }
            tvContent.textSize=13f

        }
        if (checkPosition==helper.adapterPosition){
            tvContent.setBackgroundResource(R.drawable.select_face_select)
            tvContent.setTextColor(Color.parseColor("#ffffff"))

        }else{
            tvContent.setTextColor(Color.parseColor("#BE9B6D"))
            tvContent.setBackgroundResource(R.drawable.select_face)
        }
        // The view's selected state follows the same position test, so it always agrees with the
        // colors set above.
        helper.getView<TextView>(R.id.tv_content).isSelected=checkPosition==helper.adapterPosition
    }
}
