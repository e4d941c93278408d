/*
 * A FrameLayout-based toolbar whose bindActivity method has an empty body.
 */
package com.ant

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AntToolBar(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    fun bindActivity() {
    }
}
