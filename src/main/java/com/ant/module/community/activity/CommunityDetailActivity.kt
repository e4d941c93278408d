/*
 * Shows a CommunityDetailFragment inside fl_content of the dialog_community layout, with the
 * toolbar bound to this activity.
 */
package com.ant.module.community.activity

import android.os.Bundle
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.utils.addFragment
import com.ant.utils.bindActivity
import kotlinx.android.synthetic.main.dialog_community.*

class CommunityDetailActivity : IpadBaseActivity() {

    override fun getMainContentViewId(): Int {
        return R.layout.dialog_community
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // A missing "title" extra gives an empty toolbar title rather than null.
        toolBar.bindActivity(this, intent.getStringExtra("title") ?: "")
        addFragment(R.id.fl_content, CommunityDetailFragment())
    }

    override fun initData() {

    }
}
