/*
 * Pages a fixed fragment list, resuming only the visible page, and titles each tab from the
 * matching ArPlantTypeBean.
 */
package com.ant.module.openGl.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ant.base.BaseFragment
import com.ant.module.openGl.Bean.ArPlantTypeBean

class ViewPagerAdapter(private val fragments: List<BaseFragment>, private val titleList: List<ArPlantTypeBean>, fra: FragmentManager): FragmentPagerAdapter(fra, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Empty strings fall through name, then type_name, then title: name "" and type_name
        // "Roots" gives "Roots".
        return titleList[position].run { name.ifEmpty { type_name.ifEmpty { title } } }
    }
}
