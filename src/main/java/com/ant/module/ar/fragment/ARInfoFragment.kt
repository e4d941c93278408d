/*
 * Shows recognition results from the ARViewModel obtained through the host activity, as a
 * four-column grid of matches and a detail panel for the selected match. Each new result list
 * resets the selection to the first item and fills the panel from it. A tap on a cell moves the
 * check mark and refills the panel. The observer in initData uses imaAdapter, so initRecyclerView
 * must run before the first list arrives.
 */
package com.ant.module.ar.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.ar.ARViewModel
import com.ant.module.ar.adapter.ImaAdapter
import com.ant.module.camera.activity.ArBeanBean
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch

class ARInfoFragment : BaseFragment() {

    override fun getMainContentViewId(): Int = R.layout.fragment_ar_info

    override fun initData() {
        mActivity.getViewModel(ARViewModel::class.java).adBean.observeCatch(this){
            imaAdapter.itemCheck = 0
            imaAdapter.setNewInstance(it.toMutableList())
            // An empty list clears the grid but leaves the panel showing the previous item.
            it.firstOrNull()?.let {
                onIteCheck(it)
            }
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        if (AppConfig.isPhone) {
            requireView().findViewById<NestedScrollView>(R.id.nested_scroll).setNestedScrollingEnabled(false)

            requireView().findViewById<NestedScrollView>(R.id.nested_scroll).setBackgroundResource(R.drawable.bg_round_white_6)
        }
    }


    lateinit var imaAdapter: ImaAdapter
    override fun initRecyclerView() {
        super.initRecyclerView()
        imaAdapter = ImaAdapter()

        requireView().findViewById<RecyclerView>(R.id.rv_type).apply {
            layoutManager = GridLayoutManager(mContext, 4)
            adapter = imaAdapter
        }
        imaAdapter.setOnItemClickListener { adapter, view, position ->
            //更新选中
            imaAdapter.itemCheck = position
            // Rebinding every cell clears the mark at the old position as well as drawing it at
            // the new one.
            imaAdapter.notifyDataSetChanged()

            onIteCheck(imaAdapter.getItem(position))
        }

    }

    private fun onIteCheck(item: ArBeanBean) {
        requireView().findViewById<TextView>(R.id.tv_name).text = item.keyword
        // The score is scaled and truncated, so a score of 0.876 shows as 87.
        requireView().findViewById<TextView>(R.id.tv_like).text = "相似度${(item.score * 100).toInt()}%"

        val url = item.baike_info?.image_url

        if (!url.isNullOrEmpty()){
            requireView().findViewById<ImageView>(R.id.iv_pic).loadImage(url)
            requireView().findViewById<ImageView>(R.id.iv_pic).visibility = View.VISIBLE
        }else{
            requireView().findViewById<ImageView>(R.id.iv_pic).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.tv_info).text = item.baike_info?.description ?: "暂无数据"

    }

}
