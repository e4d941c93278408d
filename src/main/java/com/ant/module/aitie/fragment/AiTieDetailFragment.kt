/*
 * Shows one detail screen. It reads an id and a title from the host activity's intent, sets up the
 * toolbar with a share button, and requests the detail for that id. Each non-empty text or list
 * field of the response's obj becomes one typed row, in a fixed order, and the rows are handed to
 * the adapter. The adapter field is lateinit, so initRecyclerView must have assigned it before the
 * request result is applied in getAiTieDetail.
 */
package com.ant.module.aitie.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.aitie.Adaptert.AiTieDetailAdapter
import com.ant.module.aitie.bean.AiTieDetailListBean
import com.ant.module.dialog.ShareDialog
import com.ant.utils.bindActivity
import com.ant.utils.dp
import com.ant.utils.setClickListener

class AiTieDetailFragment : BaseFragment() {

    lateinit var aiTieDetailAdapter: AiTieDetailAdapter


    override fun initComponents(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // A missing extra gives an empty id. That empty id is still passed to both the detail
        // request and the share dialog.
        val id = mActivity.intent.getStringExtra("aitie_id") ?: ""
        // The title comes from the "name" extra, again defaulting to empty. The third argument is
        // passed straight from AppConfig.isPhone().
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(
            mActivity,
            mActivity.intent.getStringExtra("name") ?: "",
            AppConfig.isPhone()
        )

        getAiTieDetail(id)

        // The same toolbar is looked up again so that its right-hand icon can be turned into a
        // visible share button.
        val toolBar = requireView().findViewById<FrameLayout>(R.id.toolBar)
        toolBar.findViewById<ImageView>(R.id.iv_right).setImageResource(R.mipmap.icon_share_ceping)
        toolBar.findViewById<ImageView>(R.id.iv_right).visibility = View.VISIBLE
        toolBar.findViewById<ImageView>(R.id.iv_right).setClickListener {
            // The share dialog gets the fixed key "disease_detail" and the same id that was used
            // for the detail request.
            val dialog = ShareDialog("disease_detail", id)
            dialog.show(childFragmentManager)
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_aitie_detail
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // The lateinit field is assigned here. It must happen before getAiTieDetail reaches
        // setNewInstance.
        aiTieDetailAdapter = AiTieDetailAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = aiTieDetailAdapter
            layoutManager = LinearLayoutManager(mContext)
        }

        // bottom spacing below the list
        val view = View(mActivity)
        // The footer is a blank view, full width and 10 dp tall.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10.dp)
        aiTieDetailAdapter.addFooterView(view)
    }

    private fun getAiTieDetail(id: String) {
        // The request runs inside launchCatch. If data() yields null, no rows are built and the
        // adapter keeps its current contents.
        launchCatch {
            val result = HttpManager.getDefaultService().aiTieDetail(id).data()
            if (result != null) {

                // Rows are added in this order: analysis, acupoints, extra moxibustion, treatment,
                // prompt. For example, if only analysis and prompt are non-empty, the list holds
                // two rows, analysis first and prompt second.
                val mutableListOf = mutableListOf<AiTieDetailListBean>()

                val analysis = result.obj.analysis
                if (analysis.length > 0) {
                    mutableListOf.add(
                        AiTieDetailListBean(
                            AiTieDetailAdapter.type_fenxi,
                            "分析",
                            analysis
                        )
                    )
                }

                var xueweiList = result.obj.moxibustionAcupointList
                if (xueweiList.isNotEmpty()) {
                    // This row's text is empty. Its content is carried in xueweiList instead.
                    val aiTieDetailListBean = AiTieDetailListBean(
                        AiTieDetailAdapter.type_xuewei,
                        "艾贴穴位",
                        ""
                    )
                    aiTieDetailListBean.xueweiList.addAll(result.obj.moxibustionAcupointList)

                    mutableListOf.add(aiTieDetailListBean)
                }


                var jiaJiuList = result.obj.jiajiudata
                if (jiaJiuList.isNotEmpty()) {
                    // This row works the same way as the acupoint row, but its content is carried
                    // in jiaJiuList.
                    val aiTieDetailListBean = AiTieDetailListBean(
                        AiTieDetailAdapter.type_xuewei_jiajiu,
                        "辨证加灸",
                        ""
                    )
                    aiTieDetailListBean.jiaJiuList.addAll(result.obj.jiajiudata)

                    mutableListOf.add(aiTieDetailListBean)
                }


                // Treatment and prompt reuse the type_fenxi row type, differing only in heading
                // and text.
                val treatment = result.obj.treatment

                if (treatment.length > 0) {
                    mutableListOf.add(
                        AiTieDetailListBean(
                            AiTieDetailAdapter.type_fenxi,
                            "时间疗程",
                            treatment
                        )
                    )
                }

                val prompt = result.obj.prompt

                if (prompt.length > 0) {
                    mutableListOf.add(
                        AiTieDetailListBean(
                            AiTieDetailAdapter.type_fenxi,
                            "爱心提示",
                            prompt
                        )
                    )
                }

                // The adapter's data is replaced with the built rows. A response with every field
                // empty sets an empty list.
                aiTieDetailAdapter.setNewInstance(mutableListOf)
            }
        }
    }

}
