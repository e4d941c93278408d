/*
 * Pages a ViewPager2 over a TabBean list, one page per tab, with each page's Fragment built by the
 * supplied callback from the tab at that position.
 */
package com.ant.module.diet.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ant.module.diet.bean.TabBean

class DietViewPagerAdapter(private val titleList:List<TabBean>, fra:Fragment,private val fragmentListener:((TabBean)->Fragment)):
    FragmentStateAdapter(fra) {
    override fun getItemCount(): Int {
        return titleList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentListener.invoke(titleList[position])
    }
}
