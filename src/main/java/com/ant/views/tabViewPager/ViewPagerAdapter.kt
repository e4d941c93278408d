/*
 * Pages and titles pair by index: page i is fragments[i], titled list[i].name. getCount follows
 * fragments, so list needs at least that many entries, and only the visible page is resumed.
 */
package com.ant.views.tabViewPager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 标签页: 标题取 list 的 name
 */
class ViewPagerAdapter(private val fragments: List<Fragment>, private val list: List<TabBean>, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = list[position].name
}
