/*
 * Lists the user's delivery addresses in an AddressListAdapter, loaded from
 * shoppingService.addressIndex. Tapping a row returns that address to the hosting activity as a
 * result and finishes it. The row's child views delete the entry, make it the default, or open
 * DialogActivity to edit it. Adding and editing both start DialogActivity with request code 100.
 * Any RESULT_OK coming back through onActivityResult reloads the whole list via initData. The
 * class is a BaseFragment, so it reaches its activity through mActivity.
 */
package com.ant.module.address.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.shoppingService
import com.ant.demo.R
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.address.adapter.AddressListAdapter
import com.ant.module.address.bean.AddressItemBean
import com.ant.module.mine.activity.DialogActivity
import com.ant.utils.bindActivity
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivityForResult
import com.ant.views.setDefaultEmptyView
import com.ant.views.setItemDataClickListener
import java.io.Serializable

class AddressListActivity : BaseFragment() {
    val addressListAdapter = AddressListAdapter()

    override fun getMainContentViewId() = R.layout.activity_address

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar).bindActivity(this, "收货地址")

        requireView().findViewById<TextView>(R.id.tv_add_address).setClickListener {
            startNewActivityForResult(DialogActivity::class.java, 100) {
                it.putExtra("tag", "地址详情")
            }
        }
    }


    override fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = addressListAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
        addressListAdapter.apply {
            setDefaultEmptyView(R.mipmap.ic_em_address, "还没有收货地址哦")

            setItemDataClickListener {
                // The cast to Serializable throws ClassCastException unless AddressItemBean
                // implements it.
                mActivity.setResult(Activity.RESULT_OK, Intent().putExtra("address", it as Serializable))
                mActivity.finish()
            }

            setOnItemChildClickListener { adapter, view, position ->
                val item = getItem(position)
                when (view.id) {
                    // The row is removed locally only after delAddress returns. If the call
                    // throws, removeAt is never reached and the list stays as it was.
                    R.id.tv_delete -> launchCatch {
                        HttpManager.shoppingService.delAddress(item.id.toString()).data()
                        removeAt(position)
                    }
                    R.id.layout_default -> {
                        changeDfault(item, position)
                    }
                    // Opens the same editor used for adding, but with the existing item attached.
                    com.torbetia.abzai.R.id.tv_edit -> {
                        startNewActivityForResult(DialogActivity::class.java, 100) {
                            it.putExtra("tag", "地址详情")
                            it.putExtra("item", item as Serializable)
                        }
                    }
                }
            }
        }

    }

    override fun initData() {
        launchCatch {
            var list = HttpManager.shoppingService.addressIndex().data()
            list?.let {
                // A null response leaves the current rows untouched. The cast assumes the returned
                // list is mutable.
                addressListAdapter.setNewInstance(it as MutableList<AddressItemBean>)
            }
        }
    }

    /**
     * Returns early without a request if the item is already the default. Otherwise it resends
     * every field of the item with is_default set to true.
     */
    internal fun changeDfault(item: AddressItemBean, position: Int) {
        if (item.is_default == 1) return
        launchCatch() {
            val param = hashMapOf<String, Any>().apply {
                put("id", item.id)
                put("province_id", item.province_id)
                put("city_id", item.city_id)
                put("area_id", item.area_id)
                put("consignee", item.consignee)
                put("phone", item.phone)
                put("address", item.address)
                put("is_default", true)
            }
            HttpManager.shoppingService.editAddress(param).data<AddressItemBean>()?.let {
                // Clears the flag locally on every row marked default, then replaces the row at
                // position with the server's response. For example, with flags [1, 0, 0] and
                // position 2, row 0 becomes 0 and is redrawn, and row 2 takes the returned item.
                addressListAdapter.data.forEachIndexed { index, dd ->

                    if (dd.is_default == 1) {
                        dd.is_default = 0
                        addressListAdapter.notifyItemChanged(index)
                    }
                }
                addressListAdapter.setData(position, it)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload runs for any request code, so both the add and edit flows refresh the list.
        if (resultCode == Activity.RESULT_OK) {
            initData()
        }
    }
}
