/*
 * Shows a health assessment result inside a BaseFragment, reading art_id and score from the host
 * activity's intent. After the login check, initData requests the result and loads its answer
 * image into two image views. initComponents fills the header with the user's avatar and nickname,
 * renders the shared view model's share URL as a QR code, and wires the share, retry and more
 * buttons. Sharing draws layout_pic into a bitmap that is cached in shareBitmap and reused
 * afterwards.
 */
package com.ant.module.health.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ant.base.BaseFragment
import com.ant.base.http.healthService
import com.ant.base.launchCatch
import com.ant.base.user.UserHelper
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.dialog.ShareDialog
import com.ant.module.dialog.viewmodel.ShareViewMode
import com.ant.module.mine.activity.startDialogActivity
import com.ant.share.bean.ShareBean
import com.ant.utils.bindActivity
import com.ant.utils.checkLogin
import com.ant.utils.getDpf
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.setRightClick
import com.yzq.zxinglibrary.encode.CodeCreator

class HealthResultActivity : BaseFragment() {
    override fun initData() {
        checkLogin {
            launchCatch {
                // Missing extras become empty strings, so the request is still sent rather than
                // skipped.
                HttpManager.healthService.activeresult(
                    mActivity.intent.getStringExtra("art_id") ?: "",
                    mActivity.intent.getStringExtra("score") ?: ""
                ).data()?.let {
                    requireView().findViewById<ImageView>(R.id.iv_pic).loadImage(it.answer_image)
                    requireView().findViewById<ImageView>(R.id.iv_pic2).loadImage(it.answer_image)
                }
            }
        }

    }

    /**
     * Returning while logged in fetches the result again; otherwise the host activity closes
     * instead of showing the result without a login.
     */
    override fun onRestart() {
        super.onRestart()
        if (UserHelper.isLogin()) {
            initData()
        } else {
            mActivity.finish()
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.toolBar).bindActivity(this, "健康测评")
        requireView().findViewById<ImageView>(R.id.iv_user_head)
            .loadCircleImage(UserHelper.userHead, listener = {
                if (!it) {
                    requireView().findViewById<ImageView>(R.id.iv_user_head)
                        .setImageResource(R.mipmap.icon_launcher)
                }
            })
        UserManager.userInfoChangeListener.observeCatch(this) {
            it?.let {
                requireView().findViewById<TextView>(R.id.tv_user_name).text = it.nickname
            }
        }
        // Each new share content rebuilds the QR code at 60dp, converted to pixels, in both width
        // and height.
        mActivity.getViewModel(ShareViewMode().javaClass).shareContent.observeCatch(this) {
            val size = getDpf(60).toInt()
            val bitmap = CodeCreator.createQRCode(
                it.url, size, size,
                null
            )
            requireView().findViewById<ImageView>(R.id.iv_link_code).setImageBitmap(bitmap)
        }
        requireView().findViewById<View>(R.id.toolBar).setRightClick(R.mipmap.icon_share_ceping) {
            ShareDialog.newShareDialog(
                "assess_detail",
                mActivity.intent.getStringExtra("art_id") ?: ""
            ) { shareContBean, shareItemBean ->
                var data: ShareBean? = null
                // The dialog shares this bitmap as shareTag with shareType 2; data stays null if
                // no bitmap was produced.
                val bitmap = loadBitmapFromView(
                    requireView().findViewById<ConstraintLayout>(R.id.layout_pic)
                )
                bitmap?.let {
                    data = ShareBean().apply {
                        shareTag = bitmap
                        shareType = 2
                    }
                }
                data
            }.show(childFragmentManager)
        }
        // Retry opens the dialog activity with the same art_id passed as pid, then closes this
        // screen.
        requireView().findViewById<TextView>(R.id.tv_retry).setClickListener {
            startDialogActivity("健康详情") {
                it.putExtra("pid", mActivity.intent.getStringExtra("art_id") ?: "")
            }
            mActivity.finish()
        }
        requireView().findViewById<TextView>(R.id.tv_more).setClickListener {
            mActivity.finish()
        }
    }

    /**
     * Holds the first rendering of layout_pic; loadBitmapFromView returns it for every later share
     * while this fragment lives.
     */
    var shareBitmap: Bitmap? = null

    // Renders the view once and reuses the cached bitmap afterwards.
    fun loadBitmapFromView(v: View): Bitmap? {
        val shareBitmap = this.shareBitmap
        if (shareBitmap != null) return shareBitmap
        // The bitmap takes the view's current laid-out size at four bytes per pixel, so a
        // 1080×1600 view needs about 6.9 MB.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        v.draw(canvas)
        this.shareBitmap = bitmap
        return bitmap
    }

    override fun getMainContentViewId(): Int = R.layout.activity_health_result
}
