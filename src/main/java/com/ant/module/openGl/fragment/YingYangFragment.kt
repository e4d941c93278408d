/*
 * Shows a diet's ingredients as a three-column grid of types above a list of the entries belonging
 * to the selected type. Each non-null dietDetail emission fills the grid with all ingredients and
 * fills the lower list with the first ingredient's entries. Tapping a different type then swaps
 * the lower list to that type's entries.
 */
package com.ant.module.openGl.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.diet.viewmodel.DietViewModel
import com.ant.module.openGl.adapter.TypeAdapter
import com.ant.module.openGl.adapter.YingYangAdapter
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.views.baseAdapter.setItemClickListener

class YingYangFragment : BaseFragment() {

    private val typeAdapter =
        TypeAdapter().apply {
            // The listener reads yingyangAdapter, which is declared below. This works because the
            // lambda runs only on a tap, after all the fragment's fields are initialized.
            setItemClickListener { position ->
                if (this.itemCheckPosition != position) {
                    this.notifyDataSetChanged(position)
                    val item = this.getItem(position)
                    yingyangAdapter.setNewInstance(item.list)
                }
            }
        }
    private val yingyangAdapter =
        YingYangAdapter()

    val viewModel by lazy {
        mActivity.getViewModel(
            DietViewModel::class.java
        )
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.rv_type).apply {
            adapter = typeAdapter
            layoutManager = GridLayoutManager(mContext, 3)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = yingyangAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initData() {
        viewModel.dietDetail.observeCatch(viewLifecycleOwner) {
            it?.let {
                "msg-------- ${it.ingredients.size}".logcat()
                typeAdapter.setNewInstance(it.ingredients)
                // With an empty ingredients list the grid is cleared, but the lower list keeps its
                // previous entries.
                it.ingredients.firstOrNull()?.let {
                    yingyangAdapter.setNewInstance(it.list)
                }
            }
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_yingyang
    }

    override fun initComponents(savedInstanceState: Bundle?) {

    }

}
