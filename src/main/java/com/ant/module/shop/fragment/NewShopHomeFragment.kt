/*
 * Builds the shop home screen: a tab strip over a pager whose first page is a fixed home entry
 * followed by the type list loaded through ShopViewModel. initData shows a loading dialog and
 * requests the type list, and the typeList observer hides the dialog, builds the pages, links the
 * tabs to the pager and enables the type button that opens TypeWindow. Other observers recolour
 * the background from bgColor strings and select a tab when tabCheck emits a type index.
 */
package com.ant.module.shop.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.home.SearchActivity
import com.ant.module.shop.adapter.ViewPagerAdapter
import com.ant.module.shop.bean.ShopItemTypeBean
import com.ant.module.shop.dialog.TypeWindow
import com.ant.module.shop.viewmodel.ShopViewModel
import com.ant.utils.StatusBarUtil
import com.ant.utils.dp
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.Job

class NewShopHomeFragment:BaseFragment( ){

    val windows by lazy { TypeWindow(mActivity) }


    override fun initComponents(savedInstanceState: Bundle?) {
        viewModel.bgColor.observeCatch(this){
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            requireView().findViewById<View>(R.id.view_bg)?.setBackgroundColor(Color.parseColor(it))
        }


        viewModel.typeList.observeCatch(this){
            dismissLoadingDialog()
            // A null list leaves the pager and the type button untouched, even though the loading
            // dialog is already dismissed.
            if(it != null){
                requireView().findViewById<LinearLayout>(R.id.layout_type).setClickListener {
                    // The selected tab position minus one turns a pager position into a type-list
                    // index, so tab 3 gives type 2 and the home tab gives -1.
                    windows.show(requireView().findViewById<LinearLayout>(R.id.layout_search),requireView().findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition -1)
                }

                val list = ArrayList<ShopItemTypeBean>()
                // Prepending the home entry puts home at pager position 0 and type i at position
                // i+1.
                list.add(ShopItemTypeBean(name = "首页"))
                list.addAll(it)
                requireView().findViewById<ViewPager>(R.id.view_page).adapter = ViewPagerAdapter(list, childFragmentManager)
                requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.view_page))
            }
        }

        if (Build.VERSION.SDK_INT>23) {
            requireView().findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicator(R.drawable.line_bowon)
        }

        requireView().findViewById<LinearLayout>(R.id.layout_search).apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                // Places the search bar below the status bar with a 10dp gap; the cast requires
                // its parent to be a ConstraintLayout.
                topMargin = StatusBarUtil.getStatusBarHeight() + 10.dp
            }
        }.setClickListener {
            startNewActivity(SearchActivity::class.java)
        }

        viewModel.tabCheck.observeCatch(this){
            // tab 0 is the fixed home page, so type tabs are shifted by one
            requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(it +1)?.select()
        }
    }

    val fragment = ArrayList<Fragment>()

    override fun getMainContentViewId(): Int {
        return R.layout.fragment_shop_home
    }

    var job:Job? = null

    val viewModel by lazy { getViewModel(mActivity,ShopViewModel::class.java) }

    override fun initData() {
        showLoadingDialog()
        viewModel.getTypeList_2()
    }
}
