/*
 * Shows VIP benefits. initData fetches the VIP message, loads the open button's image, keeps the
 * non-null price entries, and renders the HTML content in the web view. Tapping the button opens
 * VipRechargeDialog with those entries. Before the data arrives, viplist is null, so a tap does
 * nothing. initData also asks PayViewModel for pay types, outside the launchCatch block.
 */
package com.torbetia.abzai.raiders.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.shoppingService
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.dialog.viewmodel.PayViewModel
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.setClickListener
import com.ant.views.webview.AntWebView
import com.torbetia.abzai.raiders.bean.ViplistBean
import com.torbetia.abzai.raiders.dialog.VipRechargeDialog

class VipActivity : BaseFragment() {

    /**
     * Null until getVipMessage returns. Null entries from the response are removed before it is
     * stored.
     */
    var viplist: List<ViplistBean>? = null

    override fun initComponents(savedInstanceState: Bundle?) {
        view!!.findViewById<View>(R.id.toolBar).bindActivity(this, "会员权益")
        view!!.findViewById<ImageView>(R.id.iv_open).setClickListener {
            viplist?.let {
                // The dialog receives the current list and is shown on the child fragment manager.
                VipRechargeDialog().let {m->
                    m.viplist= viplist
                    m.show(childFragmentManager)
                }
            }
        }
    }

    override fun initData() {
        launchCatch {
            val data = HttpManager.shoppingService.getVipMessage().data()

            if (data != null) {
                view!!.findViewById<ImageView>(R.id.iv_open).loadImage(data.btn_url)
                viplist = data.viplist.filterNotNull()
                view!!.findViewById<AntWebView>(R.id.mWebView)
                    .loadWebContent(data.content)
            }
        }
        // Called on the activity-scoped PayViewModel, so VipRechargeDialog can share the same
        // instance.
        mActivity.getViewModel(PayViewModel::class.java).getPayType()
    }

    override fun getMainContentViewId(): Int {
        return com.torbetia.abzai.R.layout.activity_vip
    }
}
