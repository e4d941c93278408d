/*
 * Shows the images in mlist as a swipeable banner starting at position, and saves the current
 * image to the gallery with a share panel drawn onto it. The share panel holds the user's avatar,
 * nickname and a QR code for the download link. These are filled from the activity's
 * ShareAppViewModel and from UserManager's user-info changes. initData fills and moves the banner
 * built in initComponents, so it must run after it. Callers set mlist and position before initData
 * runs.
 */
package com.torbetia.abzai.raiders.dialog

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ant.base.dialog.BaseDialog
import com.ant.base.user.UserHelper
import com.ant.base.user.UserManager
import com.ant.glide.loadCircleImage
import com.ant.module.dialog.saveImageToGallery2
import com.ant.module.dialog.viewmodel.ShareAppViewModel
import com.ant.utils.addBitmap
import com.ant.utils.createBitmap
import com.ant.utils.dpf
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.banner.StringBannerManager
import com.yzq.zxinglibrary.encode.CodeCreator
import com.torbetia.abzai.R

class ImageSaveDialog : BaseDialog() {
    /**
     * Image strings handed to the banner; they are read only in initData, so later changes are not
     * shown.
     */
    var mlist = arrayListOf<String>()
    lateinit var bannerManager: StringBannerManager
    /**
     * Index of the page to open on; it should be within mlist's range.
     */
    var position = 0
    override fun initComponents(savedInstanceState: Bundle?) {
        // Fit-center keeps the whole image visible, and auto loop is off so the selected page
        // never moves by itself.
        bannerManager = StringBannerManager(view.findViewById<FrameLayout>(com.ant.demo.R.id.layout_content), this, false, ImageView.ScaleType.FIT_CENTER) {
            it.isAutoLoop(false)
        }
        view.findViewById<TextView>(com.ant.demo.R.id.tv_save).setClickListener {

            // The page's ImageView is looked up by the banner's current index, and a missing entry
            // gives null.
            val view = bannerManager.hashMap[bannerManager.banner.currentItem]
            val share = view?.drawable
            // Only a bitmap drawable can be merged, so a null view or any other drawable type goes
            // to the failure toast.
            if (share is BitmapDrawable) {
                // Overlay the share layout onto the current banner image and save the result
                mActivity.saveImageToGallery2(
                    share.bitmap.addBitmap(this@ImageSaveDialog.view.findViewById<View>(com.ant.demo.R.id.layout_share).createBitmap())
                )
            } else {
                toastMessage("保存失败")
            }
        }

    }

    override fun getMainContentViewId(): Int = R.layout.dialog_share_banner
    override fun initData() {
        bannerManager.setNewInstance(mlist)
        // Opens on the image the user tapped.
        bannerManager.banner.setCurrentItem(position, false)
        // Each new share message replaces the avatar with the first invite image and redraws the
        // QR code for down_url.
        mActivity.getViewModel(ShareAppViewModel::class.java).shareMessage.observeCatch(this) {
            view.findViewById<ImageView>(com.ant.demo.R.id.iv_user_head).loadCircleImage(it.inviteimg.firstOrNull())
            // The QR code is drawn at 60 dp in pixels for both sides, so it stays square.
            val QR_WIDTH = 60.dpf.toInt()
            val QR_HEIGHT = 60.dpf.toInt()
            val bitmap: Bitmap = CodeCreator.createQRCode(it.down_url, QR_WIDTH, QR_HEIGHT, null)
            view.findViewById<ImageView>(com.ant.demo.R.id.iv_link_code).setImageBitmap(bitmap)
        }

        // Shows the stored user head at once, with the launcher icon on error; a later share
        // message may replace it.
        view.findViewById<ImageView>(com.ant.demo.R.id.iv_user_head).loadCircleImage(UserHelper.getUserHead(), error = R.mipmap.icon_launcher)

        // A null user-info emission is ignored, so the last nickname stays shown.
        UserManager.userInfoChangeListener.observeCatch(this) {
            if (it != null) {
                view.findViewById<TextView>(com.ant.demo.R.id.tv_user_name).text = it.nickname
            }
        }

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
    }
}
