/*
 * Shows the detail of one entry as a list of titled text sections. The "id" and "title" extras
 * come from the hosting activity's intent, and each falls back to "" if missing. initRecyclerView
 * attaches the adapter, and initData later fills it from a single getZhengDetail request. While
 * that request runs, a loading dialog is shown.
 */
package com.ant.module.kepu.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.http.defaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.diet.bean.TabBean
import com.ant.module.kepu.adapter.ZZDetailAdapter
import com.ant.utils.bindActivityDraw
import com.ant.utils.dp
import com.ant.utils.toastMessage

class ZZDetailFragment : BaseFragment() {
    /**
     * Built on first access, from initRecyclerView, so View(mContext) runs only then and not when
     * the fragment object is constructed. The footer is added once, here.
     */
    val mAdapter by lazy {
        ZZDetailAdapter().apply {
            // Spacer below the last section
            val view = View(mContext)
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the spacer spans the full width and is
            // 20.dp tall.
            view.layoutParams = ViewGroup.LayoutParams(-1, 20.dp)
            addFooterView(view)
        }
    }

    override fun getMainContentViewId() = R.layout.fragment_zz_detail

    override fun initComponents(savedInstanceState: Bundle?) {
        // Needs the fragment's view to exist, or view!! throws. A missing title extra gives an
        // empty toolbar title.
        view!!.findViewById<FrameLayout>(R.id.toolBar).bindActivityDraw(this, mActivity.intent.getStringExtra("title") ?: "")
    }

    override fun initRecyclerView() {
        // The base setup runs before this list gets its adapter and layout manager.
        super.initRecyclerView()
        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initData() {
        launchCatch {
            showLoadingDialog()
            // A missing id is sent as an empty string, not skipped.
            val id = mActivity.intent.getStringExtra("id") ?: ""
            // The lambda passed to data toasts it.msg and closes the dialog. The let block runs
            // only when data returns non-null, and it closes the dialog on that path.
            HttpManager.defaultService.getZhengDetail(
                id
            ).data({
                toastMessage(this@ZZDetailFragment, it.msg)
                dismissLoadingDialog()
            })?.let {
                dismissLoadingDialog()
                // Only sections with content are shown
                val datas = ArrayList<TabBean>()
                if (it.memo.isNotBlank()) {
                    datas.add(TabBean(title = "简介", context = it.memo))
                }
                if (it.yuanyin.isNotBlank()) {
                    datas.add(TabBean(title = "形成原因", context = it.yuanyin))
                }
                if (it.zhengzhuang.isNotBlank()) {
                    datas.add(TabBean(title = "有哪些症状", context = it.zhengzhuang))
                }
                if (it.binfazheng.isNotBlank()) {
                    datas.add(TabBean(title = "可能导致的疾病", context = it.binfazheng))
                }
                if (it.yufang.isNotBlank()) {
                    datas.add(TabBean(title = "预防方法", context = it.yufang))
                }
                if (it.zyzhenduan.isNotBlank()) {
                    datas.add(TabBean(title = "中医辨证", context = it.zyzhenduan))
                }
                if (it.yiji.isNotBlank()) {
                    datas.add(TabBean(title = "饮食宜忌", context = it.yiji))
                }
                if (it.yaoshan.isNotBlank()) {
                    datas.add(TabBean(title = "可用药膳", context = it.yaoshan))
                }
                if (it.anmo.isNotBlank()) {
                    datas.add(TabBean(title = "辅助按摩疗法", context = it.anmo))
                }
                if (it.aijiu.isNotBlank()) {
                    datas.add(TabBean(title = "辅助艾灸疗法", context = it.aijiu))
                }
                if (it.guasha.isNotBlank()) {
                    datas.add(TabBean(title = "辅助刮痧疗法", context = it.guasha))
                }
                if (it.baguan.isNotBlank()) {
                    datas.add(TabBean(title = "辅助拔罐疗法", context = it.baguan))
                }
                if (it.waizhi.isNotBlank()) {
                    datas.add(TabBean(title = "中药外治法", context = it.waizhi))
                }
                // Replaces the adapter's data with the new list. If every field is blank, the list
                // is empty and only the footer spacer shows.
                mAdapter.setNewInstance(datas)
            }
        }
    }
}
