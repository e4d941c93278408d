package com.ant.module.diet.activity

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.ant.base.BaseFragment
import com.ant.demo.R

class TestFragment(val itemColor: Int): BaseFragment() {
    override fun getMainContentViewId(): Int = R.layout.fragment_test


    override fun initComponents(savedInstanceState: Bundle?) {
        // Fills tv_content with the color given to the constructor.
        requireView().findViewById<ConstraintLayout>(R.id.tv_content).setBackgroundColor(itemColor)
    }

    override fun initData() {
    }
}
