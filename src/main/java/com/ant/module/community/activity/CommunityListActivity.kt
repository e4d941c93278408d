/*
 * Hosts a CommunityListFragment in root_view and passes it the page type from the launching
 * intent.
 */
package com.ant.module.community.activity

import android.os.Bundle
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.utils.addFragment

class CommunityListActivity : IpadBaseActivity() {

    override fun getMainContentViewId(): Int {
        return R.layout.activity_community_list
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        val fragment = CommunityListFragment()
        // Uses page type 1 when the intent has no "page_type" extra, and sets it before the
        // fragment is added.
        fragment.pageType = intent.getIntExtra("page_type", 1)
        addFragment(R.id.root_view, fragment)
    }

    override fun initData() {

    }
}
