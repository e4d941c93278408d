/*
 * Shared setup for the login, register and password-reset screens, which all use the same layout.
 * On phones it swaps the welcome panel for a titled toolbar and collapses the logo; otherwise it
 * leaves the layout as it is.
 */
package com.ant.module.login.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import com.ant.base.AppConfig
import com.ant.demo.R
import com.ant.module.mine.activity.KeyBaseActivity
import com.ant.utils.bindActivity

abstract class LoginBaseActivity : KeyBaseActivity() {


    override fun initComponents(savedInstanceState: Bundle?) {
        if (AppConfig.isPhone()){
            findViewById<View>(R.id.fl_welcome).visibility=View.GONE
            findViewById<FrameLayout>(R.id.toolBar).bindActivity(this,title = getTitleName())
            findViewById<FrameLayout>(R.id.toolBar).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.iv_login_logo).updateLayoutParams<ViewGroup.LayoutParams> {
                height=0
            }
        }

    }

    /**
     * Read inside initComponents, so an override must not rely on state that is set after
     * super.initComponents runs.
     */
    abstract fun getTitleName(): String


}
