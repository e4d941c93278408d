/*
 * Shows a two-column grid of share targets and builds the share payload for the tapped one.
 * initData fills the adapter with two items and asks the inherited view model to load content for
 * type and shareId. initRecyclerView sends item taps to the inherited itemClick. createShareBean
 * lets a caller-supplied onItemClick replace the default payload item by item.
 */
package com.ant.module.dialog

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.R
import com.ant.module.dialog.adapter.ShareAdapter
import com.ant.module.dialog.bean.ShareContBean
import com.ant.module.dialog.bean.ShareItemBean
import com.ant.share.bean.ShareBean
import com.ant.views.setItemDataClickListener

class ShareDialog : ShareBaseDialog {
    constructor() : super()
    constructor(type: String, id: String) : super(type, id)

    /**返回自定义的分享数据，为空时使用默认的分享数据*/
    var onItemClick: ((shareContent: ShareContBean, itemClick: ShareItemBean) -> ShareBean?)? = null

    companion object {
        /**
         * Passes type and id to the constructor and also assigns them to the type and shareId
         * properties, then attaches the optional callback. A null callback leaves every item on
         * the base payload.
         */
        fun newShareDialog(
            type: String,
            id: String,
            onItemClick: ((shareContent: ShareContBean, itemClick: ShareItemBean) -> ShareBean?)? = null
        ): ShareDialog {
            val areaDialog = ShareDialog(type, id)
            areaDialog.type = type
            areaDialog.shareId = id
            areaDialog.onItemClick = onItemClick
            return areaDialog
        }
    }

    /**
     * Lazy, so initRecyclerView and initData work on the same adapter instance whichever runs
     * first.
     */
    val shareAdapter by lazy {
        ShareAdapter()
    }

    override fun getMainContentViewId(): Int {
        showBottom = true
        return R.layout.dialog_share
    }

    override fun initComponents(savedInstanceState: Bundle?) {

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = shareAdapter
            // Span count 2 puts the two items added in initData side by side in one row.
            layoutManager = GridLayoutManager(mContext, 2)
        }
        shareAdapter.setItemDataClickListener {
            itemClick(it)
        }
    }

    override fun initData() {
        shareAdapter.addData(ShareItemBean("微信", R.mipmap.icon_share_wx))
        shareAdapter.addData(ShareItemBean("朋友圈", R.mipmap.icon_share_pyq))
        // Fetches share content for this dialog's type and shareId through the view model
        // inherited from the base dialog.
        shareViewMode.loadShareData(this.type, this.shareId)
    }

    override fun createShareBean(shareContent: ShareContBean, itemClick: ShareItemBean): ShareBean {
        // The base createShareBean runs when onItemClick is null or returns null.
        return onItemClick?.invoke(shareContent, itemClick) ?: super.createShareBean(
            shareContent,
            itemClick
        )
    }
}
