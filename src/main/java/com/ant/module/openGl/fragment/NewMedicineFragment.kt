/*
 * Shows up to two colored tips, a buying method and a storage method, taken from the diet detail
 * that the view model publishes. The view model is obtained from the host activity rather than
 * from this fragment. Whenever the detail changes, the list is rebuilt and swapped into the
 * adapter.
 */
package com.ant.module.openGl.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.diet.adapter.GongXiaoAdapter
import com.ant.module.diet.viewmodel.DietViewModel
import com.ant.module.kepu.bean.ItemBean
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch

class NewMedicineFragment(val text: String = "") : BaseFragment() {
    override fun getMainContentViewId(): Int {
        return R.layout.fragment_medicine_new
    }


    val viewModel: DietViewModel by lazy {
        mActivity.getViewModel(DietViewModel::class.java)
    }

    /**
     * Created together with the fragment, so it already exists when initRecyclerView attaches it.
     */
    val topAdapter = GongXiaoAdapter()


    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = topAdapter

    }

    override fun initData() {
        // A null detail leaves the list unchanged. A detail with both texts blank gives an empty
        // list, which clears the adapter.
        viewModel.dietDetail.observeCatch(viewLifecycleOwner) {
            it?.run {
                val list = mutableListOf<ItemBean>()
                // Only nonblank texts get an item, with the green buying tip placed before the
                // orange storage tip.
                if (xuangou.isNotBlank()) {
                    list.add(
                        ItemBean(
                            xuangou, Color.parseColor("#01B378"),
                            R.mipmap.icon_gou, title = "选购方法"
                        )
                    )
                }
                if (baocun.isNotBlank()) {
                    list.add(
                        ItemBean(
                            baocun, Color.parseColor("#FE8E44"),
                            R.mipmap.icon_baocun, title = "保存方法"
                        )
                    )
                }
                topAdapter.setNewInstance(list)
            }
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {

    }
}
