/*
 * Shows the feedback screen by placing a FeedbackFragment into the fl_content container.
 */
package com.ant.module.mine.activity

import android.os.Bundle

import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.mine.fragment.FeedbackFragment
import com.ant.utils.addFragment

class FeedbackActivity : IpadBaseActivity() {
    override fun initComponents(savedInstanceState: Bundle?) {
        addFragment(
            this, R.id.fl_content, FeedbackFragment()
        )
    }

    override fun initData() {

    }

    /**
     * The shared empty layout must contain fl_content, the container the fragment is added to.
     */
    override fun getMainContentViewId(): Int = R.layout.activity_empty

}
