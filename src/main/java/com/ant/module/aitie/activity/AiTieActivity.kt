/*
 * Sets up the AiTie screen. It binds the toolbar with its title, asks AiTieViewModel to load the
 * types, then places AiTieTypeFragment into fl_type.
 */
package com.ant.module.aitie.activity

import android.os.Bundle
import android.view.View
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.aitie.fragment.AiTieTypeFragment
import com.ant.module.aitie.viewmodel.AiTieViewModel
import com.ant.utils.addFragment
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel

class AiTieActivity : IpadBaseActivity() {
    override fun getMainContentViewId() = R.layout.activity_aitie

    override fun initComponents(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.toolBar).bindActivity(this, "艾贴方法")
        val aiTieViewModel = getViewModel(AiTieViewModel::class.java)
        // The type load starts before the fragment is added; the result is not read here.
        aiTieViewModel.getAiTieType()
        addFragment(R.id.fl_type, AiTieTypeFragment())

    }

    /**
     * Left empty because all setup happens in initComponents.
     */
    override fun initData() {
    }

}
