/*
 * Shows a side list of categories and a three-column grid of the acupoints in the selected
 * category. The category list comes from a view model scoped to the host activity, and `baikeType`
 * decides which of its two lists is used. The first category loads on each data emission, and any
 * tapped category loads on click; both go through `initMessageData`, which sets the title and
 * fetches that category's picture and acupoints. Tapping a grid cell opens the detail screen for
 * that acupoint.
 */
package com.ant.module.xuewei.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.http.defaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.xuewei.BaiKeViewModel
import com.ant.module.xuewei.activity.XueWeiDetailActivity
import com.ant.module.xuewei.adapter.BaiKeTpeAdapter
import com.ant.module.xuewei.adapter.XueWeiListAdapter
import com.ant.module.xuewei.bean.DiseaseTypeBean
import com.ant.utils.dp
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch

class BaiKeFragment : BaseFragment() {

    /**
     * A value of 0 selects `jmAcupontTypeList`, and any other value selects `diseaseTypeList`; it
     * must be set before the observer below first fires.
     */
    var baikeType = 0//0 经脉穴位 1 疾病主治

    val baiKeTpeAdapter = BaiKeTpeAdapter()

    var xueWeiListAdapter = XueWeiListAdapter()
    override fun getMainContentViewId() = R.layout.fragment_baike

    override fun initData() {
        // Every emission replaces the category list and loads the first entry; if the list is
        // empty, `firstOrNull` stops the load and the grid keeps its old content.
        mActivity.getViewModel(BaiKeViewModel::class.java).baiKeBean.observeCatch(this) {
            if (baikeType == 0) {
                baiKeTpeAdapter.setNewInstance(it.jmAcupontTypeList)
            } else {
                baiKeTpeAdapter.setNewInstance(it.diseaseTypeList)
            }
            baiKeTpeAdapter.data.firstOrNull()?.also { bean -> initMessageData(bean) }
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        val rvType = requireView().findViewById<RecyclerView>(R.id.rv_type)
        rvType.layoutManager = LinearLayoutManager(mContext)
        rvType.adapter = baiKeTpeAdapter

        // The click stores the tapped position as `itemCheck` and redraws every row, so the
        // previously checked row is repainted too, then loads that category.
        baiKeTpeAdapter.setOnItemClickListener { viewGroup, view, i ->
            baiKeTpeAdapter.itemCheck = i
            baiKeTpeAdapter.notifyDataSetChanged()
            initMessageData(baiKeTpeAdapter.getItem(i))
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // This blank footer adds 60dp of empty space below the last grid row; the width of -1 is
        // `MATCH_PARENT`.
        val viewHeader = View(mContext)
        viewHeader.layoutParams = ViewGroup.LayoutParams(-1, 60.dp)
        xueWeiListAdapter.addFooterView(viewHeader)
        xueWeiListAdapter.setOnItemClickListener { adapter, view, position ->
            val item = xueWeiListAdapter.getItem(position)
            XueWeiDetailActivity.startNewActivity(mActivity, item.id.toString(), item.name)
        }

        val rv = requireView().findViewById<RecyclerView>(R.id.rv_xuewei)
        rv.adapter = xueWeiListAdapter
        rv.layoutManager = GridLayoutManager(mContext, 3)

    }

    /**
     * The name is shown at once, before the request returns; if `data()` yields null, the picture
     * and grid keep showing the previous category.
     */
    private fun initMessageData(it: DiseaseTypeBean) {
        requireView().findViewById<TextView>(R.id.tv_name).text = it.name
        launchCatch {
            HttpManager.defaultService.acupointList(it.id.toString()).data()?.also { bean ->
                requireView().findViewById<ImageView>(R.id.iv_pic).loadImage(bean.obj.modelPic)
                xueWeiListAdapter.setNewInstance(bean.list)
            }
        }
    }
}
