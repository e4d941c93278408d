/*
 * Fragment that fills its tv_content view with the color handed to its secondary constructor.
 */
package com.ant.module.diet.activity

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.ant.base.BaseFragment
import com.ant.demo.R

class TestFragment(): BaseFragment() {
    /**
     * The no-argument primary constructor stays, so the system can re-create the fragment; a
     * fragment built with it has no arguments, and itemColor then throws.
     */
    constructor(itemColor: Int) : this() {
        arguments = bundleOf("itemColor" to itemColor)
    }

    /** Kept in the arguments, so a page the system re-creates keeps its color. */
    val itemColor get() = requireArguments().getInt("itemColor")

    override fun getMainContentViewId(): Int = R.layout.fragment_test


    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<ConstraintLayout>(R.id.tv_content).setBackgroundColor(itemColor)
    }

    override fun initData() {
    }
}
