package com.ant.module.home

import android.os.Bundle
import android.widget.ImageView
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.module.community.BannerHelper
import com.ant.module.home.bean.BannerBean
import com.ant.utils.setClickListener

/**
 * Tapping the picture opens the banner's target and closes; tapping close only dismisses.
 */
class PinDialog(val bannerBean: BannerBean) : BaseDialog() {

    override fun getMainContentViewId(): Int {
        return R.layout.dialog_pin
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        getView().findViewById<ImageView>(R.id.iv_close).setClickListener {
            dismiss()
        }
        getView().findViewById<ImageView>(R.id.iv_pic).loadImage(bannerBean.images)
        getView().findViewById<ImageView>(R.id.iv_pic).setClickListener {
            BannerHelper.startNewActivity(mActivity, bannerBean)
            dismiss()
        }
    }

    override fun initData() {

    }

}
