/*
 * Shows a banner image in a dialog. Tapping the image opens the banner's target through
 * BannerHelper and closes the dialog, while the close icon only closes it. The banner travels as
 * JSON in the arguments bundle and is parsed lazily the first time it is used.
 */
package com.ant.module.home

import android.os.Bundle
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.community.BannerHelper
import com.ant.module.home.bean.BannerBean
import com.ant.utils.setClickListener
import com.google.gson.Gson

class PinDialog() : BaseDialog() {
    /**
     * The no-argument constructor is the one used on re-creation; this one only fills the
     * arguments.
     */
    constructor(bannerBean: BannerBean) : this() {
        arguments = bundleOf("bannerBean" to Gson().toJson(bannerBean))
    }

    /** Kept in the arguments, so the dialog can be re-created by the system. */
    val bannerBean by lazy { Gson().fromJson(requireArguments().getString("bannerBean"), BannerBean::class.java) }

    override fun getMainContentViewId(): Int {
        return R.layout.dialog_pin
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        getView().findViewById<ImageView>(R.id.iv_close).setClickListener {
            dismiss()
        }
        // This first access of bannerBean parses the JSON; requireArguments throws if the dialog
        // was built without arguments.
        getView().findViewById<ImageView>(R.id.iv_pic).loadImage(bannerBean.images)
        getView().findViewById<ImageView>(R.id.iv_pic).setClickListener {
            BannerHelper.startNewActivity(mActivity, bannerBean)
            dismiss()
        }
    }

    override fun initData() {

    }

}
