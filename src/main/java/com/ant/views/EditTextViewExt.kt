/*
 * Returns an EditText's trimmed text, showing the given toast first when that text is empty.
 */
package com.ant.views

import android.widget.EditText
import com.ant.utils.toastMessage

fun EditText.getInputText(toast: String?= null): String {
    val trim = text.toString().trim()
    if (trim.isEmpty()){
        context.toastMessage(toast)
    }
    return trim
}
