/*
 * Shows a mini-program QR code loaded for a share type and id, with a close button. Both values
 * are read from the fragment arguments. initComponents subscribes to the view model's shareContent
 * before starting the load, and puts each result's wxacode into the image view.
 */
package com.ant.module.dialog

import android.os.Bundle
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.dialog.viewmodel.ShareViewMode
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener

/**
 * 分享小程序二维码
 */
class ShareWxCodeDialog() : BaseDialog() {
    constructor(shareTypeLS: String, shareId: String) : this() {
        arguments = bundleOf("shareTypeLS" to shareTypeLS, "shareId" to shareId)
    }

    /** Kept in the arguments, so the dialog can be re-created by the system. */
    val shareTypeLS get() = requireArguments().getString("shareTypeLS")!!
    /**
     * Throws if the arguments or the key are missing, for example when the no-argument constructor
     * is used alone.
     */
    val shareId get() = requireArguments().getString("shareId")!!

    /**
     * Created directly, not through a ViewModel provider, so it belongs to this dialog instance
     * only.
     */
    val viewmodel by lazy {
        ShareViewMode()
    }

    override fun getMainContentViewId(): Int {
        outCancel = true
        return R.layout.share_code
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // Registered before loadShareData is called, so the loaded content reaches the image view.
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
