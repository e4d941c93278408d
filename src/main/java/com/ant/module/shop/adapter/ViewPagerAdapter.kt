/*
 * Supplies one fragment per ShopItemTypeBean, chosen by the item's name. The same name is used as
 * the page title, and the page count equals the list size. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * lets only the visible page reach the resumed state.
 */
package com.ant.module.shop.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ant.module.community.activity.CommunityListFragment
import com.ant.module.kepu.fragment.BaikeFragment
import com.ant.module.kepu.fragment.CMFragment
import com.ant.module.openGl.fragment.CourseFragment
import com.ant.module.shop.bean.ShopItemTypeBean
import com.ant.module.shop.fragment.ShopHomeFragment

class ViewPagerAdapter(private val titleList : List<ShopItemTypeBean>,fra : FragmentManager) : FragmentPagerAdapter(fra, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        // The name must match exactly. "直播" and any unmatched name both get a ShopHomeFragment
        // built with that type bean.
        return when(titleList[position].name){
            "文章"->{
                CommunityListFragment()
            }
            "百科"->{
                BaikeFragment()
            }
            "直播"->{
                ShopHomeFragment(titleList[position])
            }
            "问答"->{
                CMFragment()
            }
            "课程"->{
                CourseFragment()
            }
            else-> ShopHomeFragment(titleList[position])
        }

    }

    /**
     * The list is read on each call, so its size must match what the pager was told.
     */
    override fun getCount(): Int {
        return titleList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titleList[position].name
    }
}
