/*
 * Shows a tips text with two controls, and tapping either one runs the optional click callback and
 * then dismisses the dialog.
 */
package com.ant.module.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.utils.setClickListener

class TipsDialog : BaseDialog() {
    override fun getMainContentViewId(): Int {
        outCancel = false
        return R.layout.dialog_tips
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_content).text = tips
        view.findViewById<ImageView>(R.id.iv_pic).setClickListener {
            click?.invoke()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_reset).setClickListener {
            click?.invoke()
            dismiss()
        }
    }

    override fun initData() {
    }

    /**
     * tips and click are read when initComponents runs, so they must be set before the dialog is
     * shown.
     */
    var click: (() -> Unit)? = null
    var tips = ""

    /**
     * JvmName keeps these functions from clashing on the JVM with the generated setters of the
     * click and tips properties.
     */
    @JvmName("clickOf")
    fun setClick(click: () -> Unit) { this.click = click }

    @JvmName("tipsOf")
    fun setTips(tips: String) { this.tips = tips }

}
