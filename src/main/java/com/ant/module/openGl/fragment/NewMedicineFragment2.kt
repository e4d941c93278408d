/*
 * Shows up to two tip rows for the current medicine page. Whenever the view model's pageList emits
 * a non-null bean, its xuangou and baocun texts become ItemBean rows in a GongXiaoAdapter.
 * initRecyclerView attaches that adapter to recycler_view, so data arriving later only swaps the
 * adapter's list.
 */
package com.ant.module.openGl.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.diet.adapter.GongXiaoAdapter
import com.ant.module.kepu.bean.ItemBean
import com.ant.module.openGl.MedicineDetailViewModel
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch

class NewMedicineFragment2 : BaseFragment() {
    val topAdapter = GongXiaoAdapter(true)
    /**
     * Resolved on first access through the host activity rather than through this fragment.
     */
    val viewModel by lazy { mActivity.getViewModel(MedicineDetailViewModel::class.java) }

    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = topAdapter
        }

    }

    override fun initData() {
        // A null emission is ignored and leaves the previous rows. If both texts are blank, the
        // adapter gets an empty list and old rows are cleared.
        viewModel.pageList.observeCatch(viewLifecycleOwner) { bean ->
            bean?.let {
                val list = mutableListOf<ItemBean>()
                if (it.xuangou.isNotBlank()) {
                    list.add(ItemBean(it.xuangou, Color.parseColor("#01B378"), R.mipmap.icon_gou, title = "选购方法"))
                }
                if (it.baocun.isNotBlank()) {
                    list.add(ItemBean(it.baocun,  Color.parseColor("#FE8E44"), R.mipmap.icon_baocun, title = "保存方法"))
                }
                topAdapter.setNewInstance(list)
            }
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_medicine_new
    }

    override fun initComponents(savedInstanceState: Bundle?) {

    }
}
