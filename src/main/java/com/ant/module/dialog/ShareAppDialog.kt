/*
 * Shows a shareable invite card in a dialog. The card's picture and QR code come from the
 * activity-scoped ShareAppViewModel's shareMessage, and the avatar and nickname come from the user
 * helpers. Saving renders the content layout to a bitmap, passes it to saveImageToGallery2 and
 * closes the dialog. On non-phone devices onStart narrows the dialog before the base onStart runs.
 */
package com.ant.module.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ant.base.AppConfig
import com.ant.base.dialog.BaseDialog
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
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.yzq.zxinglibrary.encode.CodeCreator

class ShareAppDialog : BaseDialog() {

    override fun initData() {
    }

    override fun onStart() {
        // On larger screens the dialog width is a fraction of the screen, capped at 700px
        if(!AppConfig.isPhone()){
            // For a 1080px wide screen this gives 1080*1.7/3.7 ≈ 496px; for 1920px it gives ≈
            // 882px, which is then capped to 700.
            var width = getScreenWidth()*1.7/3.7
            if (width>700){
                width = 700.0
            }
            setWidth(width.toInt())
        }

        super.onStart()
    }
    override fun initComponents(savedInstanceState: Bundle?) {
        // The view model is taken from the host activity, so a share message loaded elsewhere in
        // that activity reaches this dialog.
        mActivity.getViewModel(ShareAppViewModel::class.java).shareMessage.observeCatch(this) {
            // An empty inviteimg list passes a null url to loadImage.
            getView()!!.findViewById<ImageView>(R.id.iv_pic).loadImage(url = it.inviteimg.firstOrNull())
            // The QR code is a square 60dp converted to pixels.
            val codeWeH = getDpf(60).toInt()
            val bitmap = CodeCreator.createQRCode(it.down_url, codeWeH, codeWeH, null)
            getView()!!.findViewById<ImageView>(R.id.iv_link_code)
                .setImageBitmap(bitmap)
        }

        getView()!!.findViewById<ImageView>(R.id.iv_user_head)
            .loadCircleImage(UserHelper.getUserHead(), error = R.mipmap.icon_launcher)
        // A null user info leaves the previously shown nickname in place.
        UserManager.userInfoChangeListener.observeCatch(this) {
            if (it != null) {
                getView()!!.findViewById<TextView>(R.id.tv_user_name).text = it.nickname
            }
        }
        getView()!!.findViewById<LinearLayout>(R.id.tv_close).setClickListener { dismiss() }

        getView()!!.findViewById<TextView>(R.id.tv_save).setClickListener {
            val layoutContent = getView()!!.findViewById<ConstraintLayout>(R.id.layout_content)
            // The saved image is whatever layout_content currently displays: picture, QR code,
            // avatar and name.
            val bitmap = layoutContent.createBitmap()
            saveImageToGallery2(mActivity,bitmap)
            dismiss()
        }
    }

    override fun getMainContentViewId(): Int = R.layout.dialog_share_app
}
