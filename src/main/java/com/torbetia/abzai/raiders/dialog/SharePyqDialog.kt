/*
 * Asks the user to open another app. The open button launches the app with the fixed package name
 * only when UMModel.isInstallWx reports it installed, then closes the dialog. The cancel button
 * only closes it.
 */
package com.torbetia.abzai.raiders.dialog

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.ant.base.dialog.BaseDialog
import com.ant.share.model.UMModel
import com.ant.utils.setClickListener
import com.torbetia.abzai.R

class SharePyqDialog : BaseDialog() {
    override fun initComponents(savedInstanceState: Bundle?) {
        view.findViewById<TextView>(com.ant.demo.R.id.tv_open).setClickListener {
            // If the check fails, nothing happens and the dialog stays open.
            if (UMModel.isInstallWx(mActivity)) {

                // This can be null when the package has no launcher activity.
                val launchIntent: Intent? = mActivity.packageManager.getLaunchIntentForPackage("com.tencent.mm")
                startActivity(launchIntent)
                dismiss()
            }
        }
        view.findViewById<TextView>(com.ant.demo.R.id.tv_cancel).setClickListener {
            dismiss()
        }


    }

    override fun getMainContentViewId(): Int = R.layout.dialog_share_pyq
    override fun initData() {
    }
}
