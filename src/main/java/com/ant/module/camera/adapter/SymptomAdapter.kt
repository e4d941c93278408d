/*
 * For each ResultBean, shows its name, a 4-column grid of its list items in a new
 * ItemCheckAdapter, and a detail line for the chosen item. The detail first shows the first list
 * item, which matches ItemCheckAdapter's default checkPosition of 0. Clicking a chip rewrites the
 * same row's detail, moves checkPosition and redraws the grid.
 */
package com.ant.module.camera.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.demo.R
import com.ant.module.camera.bean.ListBean
import com.ant.module.camera.bean.ResultBean
import com.ant.utils.getResColor
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SymptomAdapter: BaseQuickAdapter<ResultBean, BaseViewHolder>(R.layout.item_zhengzhuang) {
    override fun convert(helper: BaseViewHolder, item: ResultBean) {
        helper.setText(R.id.tv_title, item.name)
        // An empty list gives null, which setContent treats as "hide the detail".
        setContent(helper, item.list.firstOrNull())
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_type)
        // A new inner adapter is built on every bind, so the chip selection goes back to the first
        // chip whenever this row is bound again.
        val mAdapter = ItemCheckAdapter(item.list)
        with(recyclerView){
            layoutManager =  GridLayoutManager(context,4)
            adapter = mAdapter
        }
        // The listener captures this row's helper. checkPosition is set before
        // notifyDataSetChanged so that the redraw sees the new selection.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            setContent(helper, mAdapter.getItem(position))
            mAdapter.checkPosition=position
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * Shows tv_content only when the item exists and its info is non-empty, since
     * TextUtils.isEmpty also counts null as empty. For name "A" and info "B" the text becomes
     * "A:B", with only "A:" colored. In every other case the view is hidden.
     */
    fun setContent(helper: BaseViewHolder, listBean: ListBean?) {
        val textView = helper.getView<TextView>(R.id.tv_content)
        if (listBean != null && !TextUtils.isEmpty(listBean.info)) {
            textView.visibility = View.VISIBLE
            SpanUtils.with(helper.getView<TextView>(R.id.tv_content))
                .append(listBean.name + ":")
                .setForegroundColor(
                    context.getResColor(R.color.color_font_blue_default)
                )
                .append(listBean.info).create()
        } else {
            textView.visibility = View.GONE
        }
    }
}
