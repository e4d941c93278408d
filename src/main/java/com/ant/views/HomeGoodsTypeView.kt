/*
 * Shows goods categories in a four-column grid. Tapping one publishes its index on a LiveData
 * shared by every instance, points the view model at that category and reloads its shop list. Each
 * attached instance observes that LiveData and forwards the index to its adapter.
 */
package com.ant.views

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.module.shop.adapter.ShopTypeAdapter
import com.ant.module.shop.viewmodel.ShopListViewModel
import com.ant.views.baseAdapter.setItemClickListener

class HomeGoodsTypeView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs),
    Observer<Int> {

    val mAdapter = ShopTypeAdapter().apply {
        setItemClickListener {
            itemClick.value = it
            viewModel.goodsTabBean = getItem(it)
            viewModel.getShopList(true, true)
        }
    }

    /**
     * Must be assigned before the first item click, which reads it.
     */
    lateinit var viewModel: ShopListViewModel

    init {
        layoutManager = GridLayoutManager(context, 4)
        adapter = mAdapter
    }

    override fun onChanged(t: Int?) {
        if (t != null) {
            mAdapter.notifyDataSetChanged(t)
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever has no lifecycle owner, so observing is tied to window attachment and
        // removed in onDetachedFromWindow.
        itemClick.observeForever(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        itemClick.removeObserver(this)
    }

    companion object {
        val itemClick = MutableLiveData<Int>()
    }
}
