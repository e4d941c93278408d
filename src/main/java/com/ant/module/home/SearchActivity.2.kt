package com.ant.module.home

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ant.demo.R
import com.ant.module.shop.dialog.AutoFlowLayout
import com.ant.module.shop.dialog.ItemChekTexView
import com.ant.utils.dp

fun AutoFlowLayout.addChildView(et_input: EditText, list: List<String>?, onCLick: (String) -> Unit) {
    removeAllViews()
    if (list.isNullOrEmpty()) return
    val viewList: MutableList<View> = ArrayList()
    list.forEach {
        val etView = ItemChekTexView(context)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        etView.setPadding(10.dp, 8.dp, 10.dp, 8.dp)
        etView.setTextSize(12f)
        lp.setMarginEnd(14.dp)
        lp.topMargin = 10.dp
        etView.minWidth=45.dp
        etView.layoutParams = lp
        etView.isClickable = true
        etView.text = it
        etView.background = etView.context.getDrawable(R.drawable.bg_round_white_6)
        viewList.add(etView)
    }
    setAllViews(viewList)
    this.setOnItemClickListener(object : AutoFlowLayout.OnItemClickListener {
        override fun onItemClick(position: Int, view: View?) {
            if (view is TextView) {
                et_input.setText(view.text)
                et_input.setSelection(view.text.length)
                onCLick(view.text.toString())
            }
        }
    })
}
