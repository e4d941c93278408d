/*
 * Serves a fixed list of fragment pages to a ViewPager. The page count and order are those of the
 * list, and each position returns the same instance.
 */
package com.ant.module.camera.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 面诊/舌诊报告页的两页: 按 fragments 的顺序, 没有标题 (页签由页面自己画)。只有当前页 resume。
 */
class HistoryTabAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Position ranges from 0 to fragments.size - 1, since getCount reports the list size.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
