/*
 * Shows a promotional goods page. The toolbar gets a back icon, and the list uses
 * ActShopListAdapter. initData fetches the promotion by the host activity's link_id extra, then
 * sets the background color, goods list and header image. Tapping a goods item opens
 * ShopDetailActivity with the item id and "channel".
 */
package com.ant.module.shop.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.shop.adapter.ActShopListAdapter
import com.ant.module.shop.bean.GoodsBean
import com.ant.utils.bindActivityDraw
import com.ant.utils.toastMessage
import com.ant.views.setItemDataClickListener

class ShopActivity : BaseFragment() {

    /**
     * The listener is typed to GoodsBean, so each tapped item arrives as that bean. mActivity is
     * cast to Context for the start call.
     */
    var mAdapter = ActShopListAdapter().apply {
        setItemDataClickListener<GoodsBean> { data ->
            ShopDetailActivity.start(mActivity as Context, data.id,"channel")
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initComponents(savedInstanceState: Bundle?) {
        view!!.findViewById<View>(R.id.toolBar).bindActivityDraw(this, "", null)
        // The back view id comes from com.torbetia.abzai.R, and the safe call skips the icon if
        // the toolbar has no such view.
        val viewBack = view!!.findViewById<View>(R.id.toolBar).findViewById<ImageView>(com.torbetia.abzai.R.id.view_back)
        viewBack?.setImageResource(R.mipmap.icon_back)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initData() {

        showLoadingDialog()
        launchCatch {

            // A missing link_id extra is sent as an empty string. The data block shows the
            // response msg and closes the loading dialog.
            val shopHuodong = getDefaultService(HttpManager).getActivityIndex(mActivity.intent.getStringExtra("link_id") ?: "")
                .data {
                toastMessage(it.msg)
                this@ShopActivity.dismissLoadingDialog()
            }

            // The result is nullable, and only a non-null result dismisses the dialog and fills
            // the page.
            shopHuodong?.let {
                dismissLoadingDialog()
                // parseColor throws on an empty or malformed bg_color, and that stops this block
                // before the list and image are set.
                view!!.findViewById<LinearLayout>(R.id.layout_content).setBackgroundColor(Color.parseColor(shopHuodong.bg_color))
                mAdapter.setNewInstance(shopHuodong.goods_list)
                view!!.findViewById<ImageView>(R.id.iv_pic).loadImage(shopHuodong.bg_image)
            }
        }

    }

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_shop
    }


}
