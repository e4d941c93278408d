/*
 * Shows one food's detail from DietViewModel, which is obtained through the hosting activity. Data
 * arrives only through the two observers set up in initComponents, and initData does nothing.
 * dpList fills the pairing list and hides its section when the list is empty. dietDetail sets the
 * title and text views, the tag row and a list of up to six titled cards, one for each non-blank
 * text field. initRecyclerView connects the three adapters to their recycler views: two vertical
 * lists and one horizontal tag row.
 */
package com.ant.module.diet.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.diet.adapter.DaPeiAdapter
import com.ant.module.diet.adapter.GongXiaoAdapter
import com.ant.module.diet.viewmodel.DietViewModel
import com.ant.module.kepu.bean.ItemBean
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShicaiFragment : BaseFragment() {
    /**
     * The view model is looked up on first use. By then mActivity must be available.
     */
    val viewModel by lazy { mActivity.getViewModel(DietViewModel::class.java) }
    /**
     * The empty view is turned off, so a food with no tags leaves the tag row blank.
     */
    val tagAdapter = object : AppBaseAdapter<String>(R.layout.item_list_tag, isShowEmptyView = false) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(com.torbetia.abzai.R.id.tv_name, item)
            // A tag whose text contains 宜 is drawn in the selected state, and every other tag is
            // drawn unselected.
            holder.getView<View>(com.torbetia.abzai.R.id.tv_name).isSelected = (item.contains("宜"))
        }
    }
    val mAdapter = DaPeiAdapter()
    val topAdapter = GongXiaoAdapter(true)
    override fun getMainContentViewId() = R.layout.fragment_shicai
    override fun initData() {

    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // Every new list replaces the pairing adapter's contents completely.
        viewModel.dpList.observeCatch(viewLifecycleOwner) { list ->
            mAdapter.setNewInstance(list)
            // A null or empty list hides layout_dapei. Any item makes it visible again.
            view!!.findViewById<LinearLayout>(R.id.layout_dapei)
                .setVisibility(if (list.isNullOrEmpty()) View.GONE else View.VISIBLE)
        }
        viewModel.dietDetail.observeCatch(viewLifecycleOwner) { bean ->
            bean?.also {
                // The cards are built in a fixed order and each one is skipped when its text is
                // blank. Example: if only yyjz and tip have text, the list holds two cards, yyjz
                // first and tip second.
                val list = ArrayList<ItemBean>()
                if (bean.yyjz.isNotBlank())
                    list.add(
                        ItemBean(
                            bean.yyjz,
                            Color.parseColor("#01B378"),
                            com.ant.demo.R.mipmap.icon_yingyang,
                            title = "营养价值"
                        )
                    )
                if (bean.shiliaomemo.isNotBlank())
                    list.add(
                        ItemBean(
                            bean.shiliaomemo,
                            Color.parseColor("#588DC9"),
                            com.ant.demo.R.mipmap.icon_shilioa,
                            title = "食疗作用"
                        )
                    )
                if (bean.tip.isNotBlank())
                    list.add(
                        ItemBean(
                            bean.tip,
                            Color.parseColor("#F18A47"),
                            com.ant.demo.R.mipmap.fuzuoyong,
                            title = "特别提示"
                        )
                    )
                if (bean.shiyi.isNotBlank())
                    list.add(
                        ItemBean(
                            bean.shiyi,
                            Color.parseColor("#01B378"),
                            com.ant.demo.R.mipmap.icon_shiyi,
                            title = "适宜人群"
                        )
                    )
                if (bean.noshiyi.isNotBlank())
                    list.add(
                        ItemBean(
                            bean.noshiyi,
                            Color.parseColor("#EE5959"),
                            com.ant.demo.R.mipmap.icon_noshiyi,
                            title = "不适宜人群"
                        )
                    )
                if (bean.zhufu.isNotBlank())
                    list.add(
                        ItemBean(
                            bean.zhufu,
                            Color.parseColor("#31BBCD"),
                            com.ant.demo.R.mipmap.icon_shiyong,
                            title = "食用技巧"
                        )
                    )
                // These writes use view!!, so they rely on the observer running only while the
                // view exists.
                view!!.findViewById<TextView>(R.id.tv_name).text = bean.title
                view!!.findViewById<TextView>(R.id.tv_des).text = bean.gongxiao
                // memo is read as HTML, and flag 0 selects legacy mode, so tags in the text become
                // styling rather than showing as raw characters.
                view!!.findViewById<TextView>(R.id.tv_content).text = HtmlCompat.fromHtml(bean.memo, 0)
                // The tag row and the card list both receive new lists each time a detail arrives.
                tagAdapter.setNewInstance(bean.bing_tags)
                topAdapter.setNewInstance(list)
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // The pairing list and the card list both use the default vertical layout.
        view!!.findViewById<RecyclerView>(R.id.rv_dapei).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
        view!!.findViewById<RecyclerView>(R.id.rv_top).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = topAdapter

        }
        view!!.findViewById<RecyclerView>(R.id.rv_tab).apply {
            // Only the tag row scrolls sideways.
            layoutManager = LinearLayoutManager(mContext).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = tagAdapter
        }

    }


}
