/*
 * Shows the detail page of one acupoint, whose id and title are read from the host activity's
 * intent. The toolbar gets the title and a share button that opens a share dialog for that id. The
 * fetched detail is turned into list rows for `AiTieDetailAdapter`, and empty fields are skipped.
 * `initRecyclerView` creates the adapter, and the request started in `initData` uses it when the
 * response arrives, so the adapter must exist by then.
 */
package com.ant.module.xuewei.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.base.http.defaultService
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

class XueWeiDetailFragment : BaseFragment() {

    override fun getMainContentViewId() = R.layout.fragment_aitie_detail

    override fun initComponents(savedInstanceState: Bundle?) {}
    /**
     * This is assigned only in `initRecyclerView`; reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var aiTieDetailAdapter: AiTieDetailAdapter
    override fun initData() {
        // If the extra is missing, the id becomes an empty string, and both the request and the
        // share dialog still use it.
        val xuewei_id = mActivity.intent.getStringExtra("xuewei_id") ?: ""
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(
            mActivity,
            mActivity.intent.getStringExtra("title") ?: "", AppConfig.isPhone()
        )
        requireView().findViewById<FrameLayout>(R.id.toolBar).findViewById<ImageView>(R.id.iv_right).also {
            it.visibility = View.VISIBLE
            it.setImageResource(R.mipmap.icon_share_ceping)
            // A new dialog is built on each tap, always with the kind "acupoint_detail" and this
            // screen's id.
            it.setClickListener { view ->
                val shareDialog = ShareDialog.newShareDialog("acupoint_detail", xuewei_id)
                shareDialog.show(childFragmentManager)
            }
        }
        getXueWeiDetail(xuewei_id)
    }

    private fun getXueWeiDetail(xuewei_id: String) {
        launchCatch {
            HttpManager.defaultService.xueweiDetail(xuewei_id).data()?.also { bean ->
                val aiTieDetailList = ArrayList<AiTieDetailListBean>()
                // Rows are added only for non-empty fields, in a fixed order: meridian, disease,
                // location, then picture. For example, if only the meridians and picture are
                // present, the list has two rows: a text row "所属经脉" and an image row "穴位图".
                bean.obj.meridians.also { if (it.isNotEmpty()) aiTieDetailList.add(AiTieDetailListBean(AiTieDetailAdapter.type_fenxi, "所属经脉", it)) }
                bean.obj.disease.also { if (it.isNotEmpty()) aiTieDetailList.add(AiTieDetailListBean(AiTieDetailAdapter.type_fenxi, "主调病症", it)) }
                bean.obj.location.also { if (it.isNotEmpty()) aiTieDetailList.add(AiTieDetailListBean(AiTieDetailAdapter.type_fenxi, "位置", it)) }
                bean.obj.picUrl.also {
                    if (it.isNotEmpty()) aiTieDetailList.add(
                        AiTieDetailListBean(
                            AiTieDetailAdapter.type_xuewei_img, "穴位图", it
                        )
                    )

                }
                // This replaces any rows already in the adapter; if `data()` is null, nothing is
                // shown.
                aiTieDetailAdapter.setNewInstance(aiTieDetailList)
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        aiTieDetailAdapter = AiTieDetailAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).also {
            it.adapter = aiTieDetailAdapter
            it.layoutManager = LinearLayoutManager(mContext)
        }

        // The footer adds 10dp of empty space after the last row.
        aiTieDetailAdapter.addFooterView(View(mActivity).also { view -> view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10.dp) })
    }
}
