/*
 * Lists the food entries of the diet detail held by DietViewModel. initData observes dietDetail
 * and pushes each non-null detail's foodlist into mAdapter. The adapter binds each entry's title
 * and gongxiao text into item_list_shiliao rows. initRecyclerView wires the adapter to
 * recycler_view and opens a detail dialog when a row is tapped.
 */
package com.ant.module.openGl.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.diet.bean.FoodlistBean
import com.ant.module.diet.viewmodel.DietViewModel
import com.ant.module.mine.activity.startDialogActivity
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.views.addEmptyFootView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.setItemDataClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShiLiaoFDragment : BaseFragment() {
    val viewModel by lazy { mActivity.getViewModel(DietViewModel::class.java) }

    val mAdapter: AppBaseAdapter<FoodlistBean> =
        object : AppBaseAdapter<FoodlistBean>(R.layout.item_list_shiliao) {
            override fun convert(holder: BaseViewHolder, item: FoodlistBean) {
                holder.setText(com.torbetia.abzai.R.id.tv_name, item.title)
                holder.setText(com.torbetia.abzai.R.id.tv_content, item.gongxiao)
            }
        }

    override fun initData() {
        viewModel.dietDetail.observeCatch(viewLifecycleOwner) {
            it?.let {
                // Each emission replaces the whole list, and a null detail is skipped so the rows
                // already shown stay.
                mAdapter.setNewInstance(it.foodlist)
                if(it.foodlist.isEmpty()){

                }
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
        mAdapter.addEmptyFootView(mActivity)
        // The tapped entry's id travels as the "id" extra of the dialog activity opened with the
        // given title, so the receiving screen must read that key to know which entry to show.
        mAdapter.setItemDataClickListener { item ->
            startDialogActivity("药膳详情") {
                it.putExtra("id", item.id)
            }
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_shiliao
    }

    override fun initComponents(savedInstanceState: Bundle?) {

    }
}
