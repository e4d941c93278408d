package com.ant.module.dialog

import android.os.Bundle
import android.widget.ImageView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.dialog.viewmodel.ShareViewMode
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener

/**
 * 分享小程序二维码
 */
class ShareWxCodeDialog(val shareTypeLS: String, val shareId: String) : BaseDialog() {
    val viewmodel by lazy {
        ShareViewMode()
    }

    override fun getMainContentViewId(): Int {
        outCancel = true
        return R.layout.share_code
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // The observer is attached before the load starts. Each emitted content reloads iv_pic
        // from its wxacode.
        viewmodel.shareContent.observeCatch(this) {
            view.findViewById<ImageView>(R.id.iv_pic).loadImage(it.wxacode)
        }
        viewmodel.loadShareData(this.shareTypeLS, this.shareId)
        view.findViewById<ImageView>(R.id.iv_close).setClickListener {
            dismiss()
        }
    }

    override fun initData() {
    }

}
