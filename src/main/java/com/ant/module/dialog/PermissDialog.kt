/*
 * Shows a message with one button; pressing it dismisses the dialog and then runs the click
 * callback given to the constructor.
 */
package com.ant.module.dialog

import android.os.Bundle
import android.widget.TextView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.utils.setClickListener

class PermissDialog(val content: String, val click: () -> Unit) : BaseDialog() {
    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_content).text = content
        requireView().findViewById<TextView>(R.id.tv_next).setClickListener {
            // Dismissing first means the callback runs after the dialog is already closing.
            dismiss()
            click()
        }
    }

    override fun initData() {
    }

    override fun getMainContentViewId(): Int {
        return R.layout.dialog_permiss
    }

}
