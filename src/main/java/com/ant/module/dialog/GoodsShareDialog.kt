/*
 * Bottom sheet of share targets for a goods item. It fills a three-column grid with three fixed
 * entries and asks the base dialog's view model to load share data for its type and id. A clicked
 * entry is routed through startShare, where the 海报 entry opens a separate poster dialog instead of
 * the base share handling.
 */
package com.ant.module.dialog

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.R
import com.ant.module.dialog.adapter.ShareAdapter
import com.ant.module.dialog.bean.ShareItemBean
import com.ant.share.bean.ShareBean
import com.ant.utils.setClickListener
import com.ant.views.setItemDataClickListener

class GoodsShareDialog : ShareBaseDialog {
    constructor() : super()
    /**
     * The one-argument form fixes the share type to goods_detail and passes the id on to the base
     * dialog.
     */
    constructor(id: String) : super("goods_detail", id)

    val shareAdapter by lazy { ShareAdapter() }

    override fun getMainContentViewId(): Int {
        // Sets showBottom as a side effect of supplying the layout, so the flag is already set by
        // the time the layout id is returned.
        showBottom = true
        return R.layout.dialog_goods_share
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_cancel).setClickListener {
            dismiss()
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = shareAdapter
            // Three columns match the three entries added in initData, so they fit on one row.
            layoutManager = GridLayoutManager(mContext, 3)
        }
        // Item clicks are forwarded to the base dialog's itemClick handler.
        shareAdapter.setItemDataClickListener { itemClick(it) }
    }

    override fun initData() {
        shareAdapter.run {
            addData(ShareItemBean("微信", R.mipmap.icon_share_wx))
            addData(ShareItemBean("海报", R.mipmap.icon_share_haibao))
            addData(ShareItemBean("链接", R.mipmap.icon_share_link))
        }
        shareViewMode.loadShareData(type, shareId)
    }

    override fun startShare(shareBean: ShareBean, itemClick: ShareItemBean) {
        when (itemClick.name) {
            "海报" -> {
                // The 海报 entry hands the loaded ShareBean to a new PosterDialog on the activity's
                // fragment manager, then closes this sheet; every other entry falls back to the
                // base share handling.
                PosterDialog().let {
                    it.shareBean = shareBean
                    it.show(mActivity.supportFragmentManager)
                }
                dismiss()
            }
            else -> {
                super.startShare(shareBean, itemClick)
            }
        }
    }
}
