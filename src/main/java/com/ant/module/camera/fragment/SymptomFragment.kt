/*
 * Shows the report's symptom results, one row per body part, from the host activity's
 * FaceViewModel. The list is refreshed whenever the report is emitted.
 */
package com.ant.module.camera.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.camera.adapter.SymptomAdapter
import com.ant.module.camera.viewmodel.FaceViewModel
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch

/**
 * 报告页 "症状表现": 识别结果 results 按部位一行, 行内可点选各项查看说明。
 * 数据来自宿主 Activity 的 FaceViewModel。
 */
class SymptomFragment : BaseFragment() {
    private val symptomAdapter = SymptomAdapter()

    override fun getMainContentViewId(): Int = R.layout.fragment_face_report

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = symptomAdapter
        }
    }

    override fun initData() {
        mActivity.getViewModel(FaceViewModel::class.java).faceConsultBean.observeCatch(this) {
            // toMutableList makes a new list on each emission, so the adapter holds its own copy
            // rather than the report's list.
            symptomAdapter.setNewInstance(it.results.toMutableList())
        }
    }
}
