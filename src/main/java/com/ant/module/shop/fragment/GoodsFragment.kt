/*
 * A web fragment that shows a goods item's detail content, loading it as data whenever the host
 * activity's detail view model publishes it.
 */
package com.ant.module.shop.fragment

import android.os.Bundle
import com.ant.module.dialog.WebFragment
import com.ant.module.shop.viewmodel.ShopDetailViewModel
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch

class GoodsFragment : WebFragment() {

    init {
        title = ""
        isSHowPadding = false
        isData = true
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        super.initComponents(savedInstanceState)
        // The view model is scoped to the activity, so this fragment sees the host's detail bean.
        mActivity.getViewModel(ShopDetailViewModel::class.java).goodsDetailBean.observeCatch(this){
            logcat("加载数据-------------》${it.content}")
            loadUrlOrData(it.content)
        }
    }
}
