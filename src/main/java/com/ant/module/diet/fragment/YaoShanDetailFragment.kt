/*
 * Loads one medicinal dish by the id passed in the host intent. It shows the dish's title and
 * label, then lists its sections. The request runs in a coroutine with a loading dialog. On
 * failure it shows a toast and stops. On success, only the non-blank fields become sections, in a
 * fixed order.
 */
package com.ant.module.diet.fragment

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.diet.adapter.YaoshanDetailAdapter
import com.ant.module.kepu.bean.ItemBean
import com.ant.utils.bindActivityDraw
import com.ant.utils.toastMessage
import com.ant.views.addEmptyFootView

/**
 * 药膳详情: the dish's title and label, then one section per filled field of YaoShanDetailBean.
 * The id comes as the "id" extra of the host activity's intent.
 */
class YaoShanDetailFragment : BaseFragment() {
    /**
     * lazy delays creation until first use in initRecyclerView, when mActivity is already attached
     * and can be given to the empty footer.
     */
    val mAdapter by lazy {
        YaoshanDetailAdapter().apply { addEmptyFootView(mActivity) }
    }

    override fun getMainContentViewId() = R.layout.fragment_yaoshan_detail

    override fun initComponents(savedInstanceState: Bundle?) {
        // Binds the toolbar with the title "药膳详情".
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivityDraw(this, "药膳详情")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
    }

    override fun initData() {
        launchCatch {
            // The loading dialog is shown before the request. It is dismissed in the failure
            // lambda as well as after success, so neither path leaves it showing.
            showLoadingDialog()
            // A missing "id" extra sends an empty string as the id.
            val bean = HttpManager.getDefaultService().getYaoShanDetail(mActivity.intent.getStringExtra("id") ?: "")
                .data({
                    toastMessage(it.msg)
                    dismissLoadingDialog()
                }) ?: return@launchCatch
            dismissLoadingDialog()
            requireView().findViewById<TextView>(R.id.tv_name).text = bean.title
            requireView().findViewById<TextView>(R.id.tv_des).text = bean.label
            // Sections in a fixed order; a blank field adds none.
            val list = ArrayList<ItemBean>()
            // isNotBlank also drops fields that hold only whitespace. If only gongxiao and jinji
            // have text, the list is "功效" then "禁忌".
            if (bean.gongxiao.isNotBlank()) list.add(ItemBean(name = "功效", content = bean.gongxiao))
            if (bean.shicai.isNotBlank()) list.add(ItemBean(name = "食材", content = bean.shicai))
            if (bean.zuofa.isNotBlank()) list.add(ItemBean(name = "做法", content = bean.zuofa))
            if (bean.shifa.isNotBlank()) list.add(ItemBean(name = "食法", content = bean.shifa))
            if (bean.jinji.isNotBlank()) list.add(ItemBean(name = "禁忌", content = bean.jinji))
            mAdapter.setNewInstance(list)
        }
    }
}
