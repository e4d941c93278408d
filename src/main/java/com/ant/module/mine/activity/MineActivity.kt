/*
 * Builds this screen from MineFragment and ShareAppFragment in two containers, obtains a
 * MineViewModel and finishes when the user info listener emits null. Keyboard tracking comes from
 * KeyBaseActivity, and touches are intercepted before any view sees them.
 */
package com.ant.module.mine.activity

import android.os.Bundle
import android.view.MotionEvent

import com.ant.base.BaseFragment
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.dialog.ShareAppFragment
import com.ant.module.mine.fragment.MineFragment
import com.ant.module.mine.viewmodel.MineViewModel
import com.ant.utils.addFragment
import com.ant.utils.getViewModel
import com.ant.utils.hideKeyboard
import com.ant.utils.observeCatch

class MineActivity : KeyBaseActivity() {

    lateinit var viewModel: MineViewModel

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Intercepting at dispatch level means a down touch while the keyboard is open only hides
        // it and never reaches the fragments' views; later events of that gesture are not
        // intercepted here.
        if (isShowKeyborad && event != null && event.action == 0) {
            hideKeyboard(this)
            return true
        }
        return super.dispatchTouchEvent(event)
    }

    var currentFragment: BaseFragment? = null

    override fun initComponents(savedInstanceState: Bundle?) {
        // These container ids come from com.torbetia.abzai.R, not com.ant.demo.R, yet activity_mine
        // must still contain them.
        addFragment(this, com.torbetia.abzai.R.id.fl_left, MineFragment())
        addFragment(this, com.torbetia.abzai.R.id.fl_right, ShareAppFragment())

        viewModel = getViewModel(this, MineViewModel::class.java)

        // Close the page once the user is logged out
        UserManager.userInfoChangeListener.observeCatch(this) {
            // Only a null value finishes the activity; a non-null value leaves the screen open.
            it ?: finish()
        }
    }


    override fun getMainContentViewId(): Int = R.layout.activity_mine

    override fun initData() {
    }
}
