/*
 * Fills a food or medicine detail page from the pageList of MedicineDetailViewModel, which is
 * requested against the host activity, so YaoShanListFragment2 reads the same data. On each
 * emission the header views (name, description, alias, HTML memo) are filled and hidden when
 * empty. The text fields are turned into ItemBean sections, and only non-empty ones are kept.
 * These sections go to topAdapter, and the tag strings go to tagAdapter. initRecyclerView binds
 * three lists to their adapters, and initComponents starts observing.
 */
package com.ant.module.diet.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.diet.adapter.DaPeiAdapter
import com.ant.module.diet.adapter.GongXiaoAdapter
import com.ant.module.kepu.bean.ItemBean
import com.ant.module.openGl.MedicineDetailViewModel
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShicaiFragment2 : BaseFragment() {
    /**
     * Lazy, so mActivity is first read when the observer is registered in initComponents, after
     * the fragment is attached rather than at construction.
     */
    val viewModel by lazy {
        getViewModel(mActivity as ViewModelStoreOwner, MedicineDetailViewModel::class.java)
    }

    /**
     * Feeds the horizontal tag strip in rv_tab, and each emission replaces its items with
     * bing_tags.
     */
    val tagAdapter = object : AppBaseAdapter<String>(R.layout.item_list_tag, null, false) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(com.torbetia.abzai.R.id.tv_name, item)
            // Tags marked as suitable ("宜") are shown in the selected state
            holder.getView<View>(com.torbetia.abzai.R.id.tv_name).isSelected = item.contains("宜")
        }
    }
    val mAdapter = DaPeiAdapter()

    /**
     * Scratch buffer, rebuilt from empty on every pageList emission and handed to topAdapter only
     * as a copy.
     */
    private val list = arrayListOf<ItemBean>()

    /**
     * Adds one section whose title, icon and colour are fixed by the caller. A null or empty msg
     * adds nothing, so a missing field never shows an empty card.
     */
    private fun addData(
        tag: String, msg: String?, img: Int, color: Int
    ) {
        if (msg.isNullOrEmpty()) {
            return
        }
        logcat("msg-------------- $msg")
        list.add(ItemBean(msg, color, img, title = tag))
    }

    val topAdapter = GongXiaoAdapter()

    override fun initData() {
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        val layoutDapei = requireView().findViewById<LinearLayout>(R.id.layout_dapei)
        // The pairing section starts hidden, and nothing in this class shows it again or fills
        // mAdapter.
        layoutDapei.visibility = View.GONE
        // Bound to viewLifecycleOwner so the observer stops with the view. The list is cleared
        // first so repeated emissions do not stack sections, even when the emitted page is null.
        viewModel.pageList.observeCatch(viewLifecycleOwner) {
            list.clear()
            it?.apply {
                // The order of these calls is the display order: green for benefits and suitable
                // groups, red for the unsuitable group, orange for side effects and notes.
                addData("功效主治", gongxiao, R.mipmap.icon_gongxiao, Color.parseColor("#12A974"))
                addData("事宜人群", shiyi, R.mipmap.icon_shiyi, Color.parseColor("#12A974"))

                addData("不事宜人群", noshiyi, R.mipmap.icon_noshiyi, Color.parseColor("#EE5959"))
                addData("副作用", huzuoyong, R.mipmap.fuzuoyong, Color.parseColor("#F18A47"))
                addData("注意事项", tip, R.mipmap.fuzuoyong, Color.parseColor("#F18A47"))
                addData("炮制应用", paozhi, R.mipmap.icon_paozhi, Color.parseColor("#9BC32C"))
                addData("药理研究", ylyj, R.mipmap.icon_yaoli, Color.parseColor("#31BBCD"))
                addData("节气事宜", jieqiyi, R.mipmap.icon_jieqi, Color.parseColor("#12A974"))
                addData("节气忌", jiejiqi, R.mipmap.icon_jieqi, Color.parseColor("#12A974"))
                addData("降血压作用", xuaya, R.mipmap.icon_yaoli, Color.parseColor("#3897CC"))

                addData("降血糖作用", xuetang, R.mipmap.icon_xuetang, Color.parseColor("#12A974"))

                requireView().findViewById<TextView>(R.id.tv_name).text = arplant_title
                requireView().findViewById<TextView>(R.id.tv_des).text = xingwei
                requireView().findViewById<View>(R.id.tv_des).visibility =
                    if (xingwei.isEmpty()) View.GONE else View.VISIBLE

                // The text is set before the check, so "别名：null" would only ever sit in a view
                // that is hidden.
                requireView().findViewById<TextView>(R.id.tv_beiming).text = "别名：${beiname}"
                requireView().findViewById<View>(R.id.tv_beiming).visibility =
                    if (beiname.isNullOrEmpty()) View.GONE else View.VISIBLE

                requireView().findViewById<TextView>(R.id.tv_content).visibility = if (memo.isNullOrEmpty()) View.GONE else View.VISIBLE

                // memo is parsed as HTML in legacy mode, and null falls back to an empty string
                // while the view is already hidden.
                requireView().findViewById<TextView>(R.id.tv_content).text =
                    HtmlCompat.fromHtml(
                        memo ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY
                    )

                tagAdapter.setNewInstance(bing_tags)
                // Set after all addData calls so the adapter receives the complete list for this
                // page, as a copy: the adapter ignores the same list handed in again.
                topAdapter.setNewInstance(list.toMutableList())
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.rv_dapei).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_top).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = topAdapter
        }

        requireView().findViewById<RecyclerView>(R.id.rv_tab).apply {
            val manager = LinearLayoutManager(mContext)
            // Horizontal, so the tags scroll side by side in one row.
            manager.orientation = LinearLayoutManager.HORIZONTAL
            layoutManager = manager
            adapter = tagAdapter
        }
    }

    override fun getMainContentViewId() = R.layout.fragment_shicai
}
