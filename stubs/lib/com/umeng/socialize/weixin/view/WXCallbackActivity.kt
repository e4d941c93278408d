// Stand-in for Umeng share's WXCallbackActivity (com.umeng.socialize.weixin.view): the WeChat callback screen; it finishes at once.
package com.umeng.socialize.weixin.view

import android.app.Activity
import android.os.Bundle

open class WXCallbackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
