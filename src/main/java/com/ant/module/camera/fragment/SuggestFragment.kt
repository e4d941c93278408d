/*
 * Builds the conditioning-advice tab from the tiaoli section of the report held in the host
 * activity's FaceViewModel. Each time the report is emitted, the fragment pairs sixteen fields
 * with fixed Chinese headings in a fixed order. It keeps only the pairs whose text is non-null and
 * non-empty, then replaces the adapter's list with them.
 */
package com.ant.module.camera.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.camera.adapter.SuggestAdapter
import com.ant.module.camera.bean.SuggestBean
import com.ant.module.camera.viewmodel.FaceViewModel
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch

/**
 * 报告页 "调理建议": 体质调理 tiaoli 的各项, 空的项不显示。
 * 数据来自宿主 Activity 的 FaceViewModel。
 */
class SuggestFragment : BaseFragment() {
    private val suggestAdapter = SuggestAdapter()

    override fun getMainContentViewId(): Int = R.layout.fragment_face_report

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = suggestAdapter
        }
    }

    override fun initData() {
        mActivity.getViewModel(FaceViewModel::class.java).faceConsultBean.observeCatch(this) {
            val tiaoli = it.tiaoli
            // A fresh list is built on each emission, so stale rows from an earlier report never
            // remain.
            val list = mutableListOf<SuggestBean>()
            // Suppose only tizhi_name and shiliao hold text. The list then has two rows, "体质"
            // followed by "食疗", in this declared order.
            listOf(
                "体质" to tiaoli.tizhi_name,
                "常见表现" to tiaoli.changjianbiaoxian,
                "发病倾向" to tiaoli.fabingqingxiang,
                "精神调养" to tiaoli.jingshentiaoyang,
                "起居调摄" to tiaoli.qijutiaoshe,
                "四季养生" to tiaoli.sijiyangsheng,
                "体育锻炼" to tiaoli.tiyuduanlian,
                "适宜运动" to tiaoli.shiyiyundong,
                "娱乐调摄" to tiaoli.yuletiaoshe,
                "食疗" to tiaoli.shiliao,
                "适宜食物" to tiaoli.shiyishiwu,
                "药物养生" to tiaoli.yaowuyangsheng,
                "经络保健" to tiaoli.jingluobaojian,
                "音乐调理" to tiaoli.yinyuetiaoli,
                "艾贴调理" to tiaoli.aiteimoth,
                "用艾禁忌" to tiaoli.yongyaijinji
            ).forEach { (title, content) ->
                if (!content.isNullOrEmpty()) {
                    list.add(SuggestBean(title, content))
                }
            }
            // setNewInstance replaces the adapter's data. If every field is empty, the list is
            // empty.
            suggestAdapter.setNewInstance(list)
        }
    }
}
