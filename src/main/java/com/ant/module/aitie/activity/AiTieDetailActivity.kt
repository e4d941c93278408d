/*
 * Hosts AiTieDetailFragment in the fl_content container of activity_empty. The activity does no
 * loading of its own, which leaves initData empty.
 */
package com.ant.module.aitie.activity

import android.os.Bundle
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.aitie.fragment.AiTieDetailFragment
import com.ant.utils.addFragment

class AiTieDetailActivity : IpadBaseActivity() {
    override fun initComponents(savedInstanceState: Bundle?) {
        addFragment(R.id.fl_content, AiTieDetailFragment())
    }

    override fun getMainContentViewId() = R.layout.activity_empty

    override fun initData() {
    }


}
