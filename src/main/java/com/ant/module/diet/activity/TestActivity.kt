/*
 * Test screen with a ViewPager2 of four TestFragment pages. The page count comes from list.size,
 * and the strings themselves are not read; page 0 is red and every other page green. Each page
 * selection is logged.
 */
package com.ant.module.diet.activity

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.utils.logcat

class TestActivity : IpadBaseActivity() {
    val list = arrayListOf("", "", "", "")

    override fun getMainContentViewId(): Int = R.layout.activity_viewpager2


    override fun initComponents(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Registered before the adapter is set, so the selection that follows attaching the
        // adapter is logged too.
        findViewById<ViewPager2>(R.id.view_page).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                logcat("onPageSelected--->  " + position)
            }
        })
        findViewById<ViewPager2>(R.id.view_page).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = list.size
            override fun createFragment(position: Int): Fragment {
                // Passing only the color through the secondary constructor leaves the value in the
                // fragment's arguments.
                return TestFragment(if (position == 0) Color.RED else Color.GREEN)
            }
        }
    }
}
