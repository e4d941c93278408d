/*
 * Shows a detail page for one medicinal material: a collapsing header with a cover image, and
 * three tabbed pages below it. The material id and name come from the launching intent. initData
 * shows a loading dialog and asks MedicineDetailViewModel to load by id. The pageList observer
 * then dismisses the dialog, decides whether tv_3d shows, and fills the header with the returned
 * image. Scrolling the app bar fades tv_3d out and the toolbar title in, and tapping the header
 * opens MedicineDetailActivity with the same id and name while tv_3d is visible.
 */
package com.ant.module.openGl.actvity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.ant.base.IpadBaseActivity
import com.ant.glide.loadImage
import com.ant.module.diet.fragment.ShicaiFragment2
import com.ant.module.diet.fragment.YaoShanListFragment2
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.MedicineDetailViewModel
import com.ant.module.openGl.fragment.NewMedicineFragment
import com.ant.module.openGl.fragment.NewMedicineFragment2
import com.ant.module.openGl.fragment.ShiLiaoFDragment
import com.ant.utils.StatusBarUtil
import com.ant.utils.bindActivity
import com.ant.utils.getDp
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.demo.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayoutMediator

import kotlin.math.abs

class NewMedicineDetailActivity : IpadBaseActivity() {
    val viewModel by lazy {
        getViewModel(MedicineDetailViewModel::class.java)
    }
    private lateinit var viewPagerAdapter: FragmentStateAdapter
    /**
     * The adapter and the tab mediator both read this list by position: its size is the page count
     * and each entry's name is that tab's label.
     */
    val list = arrayListOf(
        ArPlantTypeBean(0, null,
            "药材功效", 0),
        ArPlantTypeBean(0, null,
            "选购保存", 1),
        ArPlantTypeBean(0, null,
            "药膳", 2),
    )

    override fun getMainContentViewId() = R.layout.activity_diet_detail

    override fun initRecyclerView() {
        super.initRecyclerView()
        val viewPager = findViewById<ViewPager2>(R.id.view_page)
        // The page count follows list.size, so createFragment is only asked for positions 0, 1 and
        // 2.
        viewPagerAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = list.size

            override fun createFragment(position: Int) = when (position) {
                0 -> ShicaiFragment2()
                1 -> NewMedicineFragment2()
                2 -> YaoShanListFragment2()
                3 -> ShiLiaoFDragment()
                else -> NewMedicineFragment("要膳")
            }
        }
        viewPager.adapter = viewPagerAdapter
        // Binds tab_layout to the same pager, with autoRefresh and smoothScroll both on; each tab
        // takes its label from the list entry at its position.
        TabLayoutMediator(
            findViewById(R.id.tab_layout),
            findViewById(R.id.view_page), true, true
        ) { tab, position ->
            tab.text = list[position].name
        }.attach()
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // Pushes the toolbar down by the status bar height so it sits below the status bar; the
        // params must be assigned back for the new margin to apply.
        var params = findViewById<Toolbar>(R.id.tool_Bar).layoutParams as CollapsingToolbarLayout.LayoutParams
        params.topMargin = StatusBarUtil.getStatusBarHeight()
        findViewById<Toolbar>(R.id.tool_Bar).layoutParams = params

        /** 标题栏 */
        findViewById<FrameLayout>(R.id.toolBar).bindActivity(this, intent.getStringExtra("yaocai_name") ?: "", false)
        findViewById<FrameLayout>(R.id.toolBar).findViewById<TextView>(R.id.tv_title).setTextColor(Color.WHITE)

        // Resizes the back button to a 35dp square with 10dp padding on every side and a 20dp left
        // margin, and gives it a white icon.
        findViewById<FrameLayout>(R.id.toolBar).findViewById<ImageView>(R.id.view_back).apply {
            val params = this.layoutParams as FrameLayout.LayoutParams
            params.width = 35.getDp()
            params.height = 35.getDp()
            params.setMargins(20.getDp(), 0, 0, 0)
            val padding = 10.getDp()
            this.setPadding(padding, padding, padding, padding)
            this.layoutParams = params
            setImageResource(R.mipmap.icon_back_white)
        }
        findViewById<FrameLayout>(R.id.toolBar).findViewById<ImageView>(R.id.view_back).background =
            getDrawable(R.drawable.bg_view_back)

        findViewById<FrameLayout>(R.id.toolBar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<FrameLayout>(R.id.toolBar).findViewById<View>(R.id.view_line_tool).visibility =
            View.GONE

        // Posted so the toolbar has been measured first; the collapsing layout then stops
        // collapsing at the toolbar's height, so the toolbar stays visible when the header is
        // fully scrolled.
        findViewById<FrameLayout>(R.id.toolBar).post {
            findViewById<CollapsingToolbarLayout>(R.id.tool_layout)?.minimumHeight =
                findViewById<FrameLayout>(R.id.toolBar).height
        }

        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (verticalOffset == 0) {
                    // Fully expanded, so the toolbar title is hidden.
                    findViewById<FrameLayout>(R.id.toolBar).findViewById<TextView>(R.id.tv_title).alpha =
                        0f
                } else {
                    /*
                        verticalOffset 为负数  范围是 当前滑动距离/最大滑动距离
                        appBarLayout.getTotalScrollRange() 为最大滑动距离
                        我们改变的是alpha
                     */
                    var alpha = abs(verticalOffset * 1.0f / appBarLayout.totalScrollRange) * 10
                    // alpha is multiplied by 10 and then divided by 10, so alpha2 is the scrolled
                    // fraction from 0 to 1. Example: an offset of -150 in a 600 range gives 0.25,
                    // so the title stays hidden and tv_3d fades to 0.75. An offset of -450 gives
                    // 0.75, so the title shows at 0.75 and tv_3d is hidden.
                    var alpha2 = alpha / 10

                    // Below half collapsed only tv_3d shows, fading as it scrolls; from half on
                    // only the title shows, fading in, so the two never appear together.
                    if (alpha2 < 0.5f) {
                        findViewById<FrameLayout>(R.id.toolBar).findViewById<TextView>(R.id.tv_title).alpha =
                            0f
                        findViewById<TextView>(R.id.tv_3d).alpha = 1 - alpha2
                    } else {
                        findViewById<FrameLayout>(R.id.toolBar).findViewById<TextView>(R.id.tv_title).alpha =
                            alpha2
                        findViewById<TextView>(R.id.tv_3d).alpha = 0f
                    }
                }
            })

        // Opens the 3D detail only while tv_3d is visible, which the observer ties to show3d being
        // 1; missing extras are passed on as empty strings.
        findViewById<LinearLayout>(R.id.fl_3d).setClickListener {
            if (findViewById<TextView>(R.id.tv_3d).visibility == View.VISIBLE) {
                startNewActivity(MedicineDetailActivity::class.java) {
                    it.putExtra("yaocai_id", intent.getStringExtra("yaocai_id") ?: "")
                    it.putExtra("yaocai_name",
                        intent.getStringExtra("yaocai_name") ?: "")
                }
            }
        }

        viewModel.pageList.observeCatch(this) {
            // Dismissed before the null check so the dialog from initData also closes when the
            // result is null.
            dismissLoadingDialog()
            it ?: return@observeCatch

            // Any show3d other than 1 hides tv_3d, which also switches off the header click.
            findViewById<TextView>(R.id.tv_3d).apply {
                visibility = if (it.show3d == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            val view = ImageView(mContext)
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Clearing fl_3d first means a repeat emission replaces the image instead of adding
            // another one.
            findViewById<LinearLayout>(R.id.fl_3d).removeAllViews()
            findViewById<LinearLayout>(R.id.fl_3d).addView(view)

            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.loadImage(it.images)
        }
    }

    /**
     * The loading dialog stays up until the pageList observer runs; a missing id is sent to
     * loadData as an empty string.
     */
    override fun initData() {
        showLoadingDialog()
        viewModel.loadData(intent.getStringExtra("yaocai_id") ?: "")
    }
}
