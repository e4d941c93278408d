/*
 * Contract for receiving a touch event and reporting whether it was consumed.
 */
package com.ant.module.diet

import android.view.MotionEvent

interface DispatchTouchEventListener {
    fun dispatchTouchEvent(ev: MotionEvent): Boolean

}
