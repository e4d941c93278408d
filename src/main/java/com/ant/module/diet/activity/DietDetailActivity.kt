/*
 * Detail screen for one diet entry: it reads the "id" and "title" intent extras, shows a loading
 * dialog, asks DietViewModel for the detail and puts the returned image into the collapsing
 * header. Below the header, a ViewPager2 shows four tabs, labelled from list and mapped to
 * fragments by position. The toolbar is restyled to sit transparently over the header below the
 * status bar, and its title fades in as the AppBarLayout collapses.
 */
package com.ant.module.diet.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.diet.fragment.ShicaiFragment
import com.ant.module.diet.viewmodel.DietViewModel
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.fragment.NewMedicineFragment
import com.ant.module.openGl.fragment.ShiLiaoFDragment
import com.ant.module.openGl.fragment.YingYangFragment
import com.ant.utils.bindActivity
import com.ant.utils.getDp
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.StatusBarUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlin.math.abs

 class DietDetailActivity : IpadBaseActivity() {
    private lateinit var viewPagerAdapter: FragmentStateAdapter
    val viewModel by lazy { getViewModel(DietViewModel::class.java) }
    /**
     * Tab labels in page order; each index must match a branch in createFragment, and getItemCount
     * follows list.size, so a fifth entry would fall to the else branch. The type field is not
     * read here.
     */
    val list = arrayListOf(ArPlantTypeBean(name = "食材功效", type = 0), ArPlantTypeBean(name = "选购保存", type = 1), ArPlantTypeBean(name = "营养成分", type = 2), ArPlantTypeBean(name = "食疗", type = 3))
    override fun getMainContentViewId(): Int = R.layout.activity_diet_detail
    override fun initRecyclerView() {
        super.initRecyclerView()
        viewPagerAdapter = object :FragmentStateAdapter(this){
            override fun getItemCount(): Int {
                return list.size
            }

            override fun createFragment(position: Int): Fragment {
                return when(position){
                    0 -> ShicaiFragment()
                    2 -> YingYangFragment()
                    3 -> ShiLiaoFDragment()
                    // Positions 1 and the else branch both create NewMedicineFragment and differ
                    // only in the string passed; else is reached only if list grows past four
                    // entries.
                    1 ->NewMedicineFragment("选购保存")
                    else -> NewMedicineFragment("要膳")
                }
            }

        }
        findViewById<ViewPager2>(R.id.view_page).adapter = viewPagerAdapter
        // The two true flags are autoRefresh and smoothScroll; attach() throws
        // IllegalStateException unless the pager already has an adapter, so the adapter must be
        // set first.
        TabLayoutMediator(
            findViewById(R.id.tab_layout),
            findViewById(R.id.view_page), true, true,
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.text = list[position].name
                }
            }).attach()
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // The cast requires tool_Bar's parent to be a CollapsingToolbarLayout; the status bar
        // height as top margin keeps the toolbar out from under the status bar.
        val AppBarLayoutParams = findViewById<View>(R.id.tool_Bar).layoutParams as CollapsingToolbarLayout.LayoutParams
        AppBarLayoutParams.topMargin = StatusBarUtil.getStatusBarHeight()
        findViewById<View>(R.id.tool_Bar).layoutParams = AppBarLayoutParams
        // A missing title extra becomes an empty string.
        findViewById<FrameLayout>(R.id.toolBar).bindActivity(activity = this,intent.getStringExtra("title") ?: "")
        findViewById<FrameLayout>(R.id.toolBar).findViewById<TextView>(R.id.tv_title).setTextColor(Color.WHITE)
        val imageView = findViewById<FrameLayout>(R.id.toolBar).findViewById<ImageView>(R.id.view_back)
        val layoutParam = imageView.layoutParams as FrameLayout.LayoutParams
        // A 35dp square with 10dp padding on every side leaves 35 - 2 × 10 = 15dp for the back
        // icon, set 20dp in from the left.
        layoutParam.width = getDp(35)
        layoutParam.height = getDp(35)
        layoutParam.setMargins(getDp(20),0,0,0)
        val pading = getDp(10)
        imageView.setPadding(pading, pading, pading, pading)
        imageView.layoutParams = layoutParam
        imageView.setImageResource(R.mipmap.icon_back_white)
        findViewById<FrameLayout>(R.id.toolBar).findViewById<ImageView>(R.id.view_back).background = getDrawable(R.drawable.bg_view_back)
        findViewById<FrameLayout>(R.id.toolBar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<FrameLayout>(R.id.toolBar).findViewById<View>(R.id.view_line_tool).visibility = View.GONE
        // Posted so it runs after layout; before that the toolbar's height is still 0, and the
        // collapsing layout would get no minimum height.
        findViewById<FrameLayout>(R.id.toolBar).post(object : Runnable {
            override fun run() {
                val toolbarLayout = findViewById<CollapsingToolbarLayout>(R. id. tool_layout)
                val toolbar = findViewById<FrameLayout>(R. id. toolBar)
                 if (toolbarLayout != null) {
                      toolbarLayout.minimumHeight = toolbar.height
                }
            }
        })
        val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            /**
             * 设置Toolbar标题渐变
             */
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset is 0 when fully expanded and falls towards -totalScrollRange as
                // the bar collapses.
                when (verticalOffset) {
                    0 -> findViewById<FrameLayout>(R.id.toolBar).findViewById<TextView>(R.id.tv_title).alpha = 0f
                    else -> {
                        // The ×10 and ÷10 cancel, leaving the collapsed fraction: offset -300 over
                        // a range of 400 gives 0.75. Below 0.5 the title stays hidden, so its
                        // alpha jumps from 0 straight to 0.5 and then rises to 1.
                        val scale = abs(1f * verticalOffset / appBarLayout.totalScrollRange * 10) / 10
                        if (scale < 0.5f) {
                            findViewById<FrameLayout>(R.id.toolBar).findViewById<TextView>(R.id.tv_title).alpha = 0f
                        } else {
                            findViewById<FrameLayout>(R.id.toolBar).findViewById<TextView>(R.id.tv_title).alpha = scale
                        }
                    }
                }
            }
        })
        // The loading dialog is dismissed on every emission, including null, before a null result
        // is skipped.
        viewModel.dietDetail.observeCatch(this) {
            dismissLoadingDialog()
            it ?: return@observeCatch
            val imageView = ImageView(mContext)
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Clearing the container first means repeated emissions replace the image instead of
            // stacking several.
            findViewById<LinearLayout>(R.id.fl_3d).removeAllViews()
            findViewById<LinearLayout>(R.id.fl_3d).addView(imageView)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.loadImage(it.image)
        }
    }


    override fun initData() {
        showLoadingDialog()
        // A missing id is sent to the view model as an empty string.
        val id = intent.getStringExtra("id")
        viewModel.getShiLiaoDetail(id ?: "")
    }
}
