/*
 * Base activity that turns on dark-font status bar mode after the parent's onCreate.
 */
package com.ant.base

import android.os.Bundle
import com.ant.utils.StatusBarUtil

abstract class IpadBaseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarDarkFontMode(this)
    }
}
