/*
 * Shows the same invite card as ShareAppDialog, embedded as a fragment instead of a dialog. It
 * first sizes the content view to a fraction of the screen width. It then fills the card from the
 * activity-scoped ShareAppViewModel and the user data. Save renders the card to a bitmap for
 * saveImageToGallery2, and the fragment stays on screen afterwards.
 */
package com.ant.module.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ant.base.AntBaseActivity
import com.ant.base.BaseFragment
import com.ant.base.user.UserHelper
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.glide.loadImage
import com.ant.module.dialog.viewmodel.ShareAppViewModel
import com.ant.utils.createBitmap
import com.ant.utils.getDpf
import com.ant.utils.getScreenWidth
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.yzq.zxinglibrary.encode.CodeCreator

class ShareAppFragment() : BaseFragment() {

    override fun initData() {
    }
    override fun initComponents(savedInstanceState: Bundle?) {
        // There is no upper cap here: a 1080px screen gives 1080*1.2/3.5 ≈ 370px, and wider
        // screens keep growing linearly.
        var width = getScreenWidth()*1.2/3.5
        logcat("msg-----aaa---------$width")

        getView()!!.findViewById<ConstraintLayout>(R.id.layout_content).apply {
            // This cast requires layout_content's parent in dialog_share_app to be a LinearLayout,
            // otherwise it throws ClassCastException.
            val params = layoutParams as LinearLayout.LayoutParams
            params.width = width.toInt()
            params.topMargin = getDpf(30).toInt()
            // The params are assigned back so the view requests a layout with the new width and
            // margin.
            layoutParams = params
        }

        mActivity.getViewModel(ShareAppViewModel::class.java).shareMessage.observeCatch(this) {
            getView()!!.findViewById<ImageView>(R.id.iv_pic).loadImage(url = it.inviteimg.firstOrNull())
            val codeWeH = getDpf(60).toInt()
            // The QR code encodes down_url at a 60dp square size.
            val bitmap = CodeCreator.createQRCode(it.down_url, codeWeH, codeWeH, null)
            getView()!!.findViewById<ImageView>(R.id.iv_link_code).setImageBitmap(bitmap)
        }

        getView()!!.findViewById<ImageView>(R.id.iv_user_head).loadCircleImage(UserHelper.getUserHead(), error = R.mipmap.icon_launcher)
        // Nickname updates follow user info changes for as long as this fragment observes; null
        // values are ignored.
        UserManager.userInfoChangeListener.observeCatch(this) {
            if (it != null) {
                getView()!!.findViewById<TextView>(R.id.tv_user_name).text = it.nickname
            }
        }
        getView()!!.findViewById<TextView>(R.id.tv_save).setClickListener {
            val layoutContent = getView()!!.findViewById<ConstraintLayout>(R.id.layout_content)
            val bitmap = layoutContent.createBitmap()
            // The host activity must be an AntBaseActivity for this cast to succeed.
            saveImageToGallery2(mActivity as AntBaseActivity,bitmap)
        }
    }

    override fun getMainContentViewId(): Int = R.layout.dialog_share_app
}
