/*
 * Builds the header view that sits above a shop list. It inflates one layout, attaches four
 * recycler lists and a goods-type view to their adapters and click targets, and on the first page
 * adds a banner. All of this happens in init. initDate then registers one observer on the list
 * view model's bannerList. Each emission rebuilds the icon items, refreshes every adapter, shows
 * or hides sections and requests the shop list again. Banner page changes and the first banner
 * item write a background colour into homeViewModel.bgColor.
 */
package com.ant.module.shop.viewmodel

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseActivity
import com.ant.demo.R
import com.ant.module.community.BannerHelper
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.mine.adapter.MineAdapter
import com.ant.module.mine.adapter.MineCarAdapter
import com.ant.module.mine.bean.MineItemBean
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.adapter.ImgageAdapter
import com.ant.module.shop.adapter.ManAdapter
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.views.HomeGoodsTypeView
import com.ant.views.banner.BannerManager
import com.ant.views.baseAdapter.setItemDataClickListener

class HomeTopHelper(
    val mActivity: BaseActivity,
    val viewModel: ShopListViewModel,
    val isFirst: Boolean = false,
) {

    /**
     * Resolved on first use through getViewModel with the host activity, and used here only to
     * receive banner background colours.
     */
    val homeViewModel: ShopViewModel by lazy {
        getViewModel(mActivity, ShopViewModel::class.java)
    }
    val rootView: View = View.inflate(mActivity, R.layout.item_head_home, null)
    private val imageAdapter = ImgageAdapter()
    private val mineAdapter: MineAdapter = MineAdapter()
    private val carAdapter = MineCarAdapter("163:154")
    private val manAdapter = ManAdapter()

    // Banner is only shown on the first page
    val bannerManager: BannerManager? by lazy {
        // When isFirst is false this stays null, so every bannerManager?. call below is skipped.
        // It is first forced in init, after rootView exists.
        if (isFirst) {
            BannerManager(
                rootView.findViewById<FrameLayout>(R.id.banner_content),
                mActivity
            ) {
                isAutoLoop(false)
                setBannerRound2(0f)
            }
        } else null
    }

    init {
        // Vertical list of ad_two items. A click opens the tapped item through BannerHelper.
        rootView.findViewById<RecyclerView>(R.id.rv_ad).run {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = imageAdapter
            imageAdapter.setItemDataClickListener {
                BannerHelper.startNewActivity(mActivity, it)
            }
        }
        rootView.findViewById<RecyclerView>(R.id.rv_new).run {
            layoutManager = LinearLayoutManager(mActivity).apply {
                orientation = RecyclerView.HORIZONTAL
            }
            adapter = manAdapter
            manAdapter.setItemDataClickListener {
                // A null activity_type falls back to "goods" when opening the detail screen.
                ShopDetailActivity.start(mActivity, it.id, it.activity_type ?: "goods")
            }
        }

        // The banner, both icon grids and the goods-type view are shown only for the first page.
        // initDate can still hide rv_type later when there are no icons.
        rootView.findViewById<FrameLayout>(R.id.banner_content).visibility =
            if (isFirst) View.VISIBLE else View.GONE
        rootView.findViewById<RecyclerView>(R.id.rv_type).visibility =
            if (isFirst) View.VISIBLE else View.GONE
        rootView.findViewById<RecyclerView>(R.id.rv_type2).visibility =
            if (isFirst) View.VISIBLE else View.GONE
        rootView.findViewById<HomeGoodsTypeView>(R.id.home_type).visibility =
            if (isFirst) View.VISIBLE else View.GONE
        rootView.findViewById<HomeGoodsTypeView>(R.id.home_type).viewModel = viewModel
        rootView.findViewById<ImageView>(R.id.tv_more).setOnClickListener {
            mActivity.startDialogActivity("今日拼团")
        }

        // The icon grid uses five columns and the ad grid below it uses two.
        rootView.findViewById<RecyclerView>(R.id.rv_type).run {
            adapter = mineAdapter
            layoutManager = GridLayoutManager(mActivity, 5)
        }
        rootView.findViewById<RecyclerView>(R.id.rv_type2).run {
            adapter = carAdapter
            layoutManager = GridLayoutManager(mActivity, 2)
        }

        mineAdapter.setItemDataClickListener {
            BannerHelper.startNewActivity(mActivity, it)
        }
        carAdapter.setItemDataClickListener {
            BannerHelper.startNewActivity(mActivity, it)
        }

        // The observer exists only when a banner exists. Each checked page copies its bg_color
        // into the shared colour.
        bannerManager?.itemCheck?.observeCatch(mActivity) {
            homeViewModel.bgColor.value = it.bg_color
        }
        // Runs last, so every adapter is attached before the first data emission reaches it.
        initDate()
    }

    private fun initDate() {
        viewModel.bannerList.observeCatch(mActivity) {
            // Each icon is converted to a MineItemBean holding its name, images and link fields,
            // so mineAdapter and its BannerHelper click handler can use it.
            val icon = mutableListOf<MineItemBean>()
            it.icon.forEach {
                val temp = MineItemBean(6, 0, it.name)
                temp.images = it.images
                temp.link_type = it.link_type
                temp.link_id = it.link_id
                icon.add(temp)
            }
            bannerManager?.run {
                // The first banner's colour is applied at once. An empty banner list leaves the
                // current colour unchanged.
                it.banner.firstOrNull()?.run {
                    homeViewModel.bgColor.value = bg_color
                }
                setNewInstance(it.banner)
            }

            rootView.findViewById<RecyclerView>(R.id.rv_type).visibility =
                if (icon.isNotEmpty()) View.VISIBLE else View.GONE

            mineAdapter.setNewInstance(icon)
            carAdapter.setNewInstance(it.ad)
            rootView.findViewById<ConstraintLayout>(R.id.layout_pintuan).visibility =
                if (it.group?.list?.isNotEmpty() == true) View.VISIBLE else View.GONE
            manAdapter.setNewInstance(it.group?.list)
            rootView.findViewById<HomeGoodsTypeView>(R.id.home_type)
                .mAdapter.setNewInstance(it.goods_tab)
            // Only the first page stores a default tab. That tab is the first goods_tab entry, or
            // null when the list is empty. It is set before the shop list request below.
            if (isFirst) {
                viewModel.goodsTabBean = it.goods_tab.firstOrNull()
            }
            viewModel.getShopList(true)
            imageAdapter.setNewInstance(it.ad_two)
        }
    }
}
