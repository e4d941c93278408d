/*
 * Shows a recognition screen. A loading animation runs while a photo is processed, then an image
 * fragment and an info fragment are added. Paths from PhotoModel.pathCall go to the view model's
 * getFile. A loadState emission opens a tips dialog whose click leaves the screen, and an adBean
 * emission stops the animation and adds the two fragments. On phones the two panes are stacked
 * vertically in a scroll view; otherwise they keep the layout's own arrangement. Every exit, from
 * the back key or the back button, opens the home activity and finishes this one.
 */
package com.ant.module.ar

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.ant.base.AppConfig
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.ar.fragment.ARImgFragment
import com.ant.module.ar.fragment.ARInfoFragment
import com.ant.module.camera.activity.PhotoModel
import com.ant.module.dialog.TipsDialog
import com.ant.plat.ipad.HomeControl
import com.ant.utils.addFragment
import com.ant.utils.bindActivity
import com.ant.utils.dpf
import com.ant.utils.getScreenWidth
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.views.LoadView

class ARActivity : IpadBaseActivity() {
    lateinit var viewModel: ARViewModel
    override fun initComponents(savedInstanceState: Bundle?) {
        findViewById<FrameLayout>(R.id.toolBar).bindActivity(mActivity, "AR识物")
        initPhoneView()
        findViewById<FrameLayout>(R.id.iv_back).setClickListener { goBack() }
        findViewById<LoadView>(R.id.layout_load).startAnimation(listOf("正在识别中，请稍后..."))
        // Must be set before the observers below, because they use this lateinit field.
        viewModel = getViewModel(ARViewModel::class.java)
        viewModel.loadState.observeCatch(this) {

            TipsDialog().apply {
                // Falls back to a fixed message when the state or its msg is null.
                setTips(it?.msg ?: "识别失败")
                setClick {
                    goBack()
                }
            }.show(supportFragmentManager)
        }

        viewModel.adBean.observeCatch(this) {

            findViewById<LoadView>(R.id.layout_load).stopAnimator()
            addFragment(com.torbetia.abzai.R.id.fl_left, ARImgFragment())
            addFragment(com.torbetia.abzai.R.id.fl_right, ARInfoFragment())
        }
        PhotoModel.pathCall.observeCatch(this) {
            // Null or empty paths are ignored.
            if (!it.isNullOrEmpty()) {
                viewModel.getFile(it)
            }

        }
    }

    private fun initPhoneView() {
        if (AppConfig.isPhone()) {
            val nestedScrollView = findViewById<NestedScrollView>(R.id.nested_scroll).apply {
                isNestedScrollingEnabled = true
            }
            val linearLayout = findViewById<LinearLayout>(R.id.view_content).apply {
                orientation = LinearLayout.VERTICAL
            }
            val mLp = findViewById<FrameLayout>(R.id.fl_left).layoutParams as LinearLayout.LayoutParams
            mLp.width = LinearLayout.LayoutParams.MATCH_PARENT
            // Height follows screen width at 400:360, so a 720 px wide screen gives 800 px.
            mLp.height = getScreenWidth() * 400 / 360
            // Weight 0 makes the explicit sizes apply instead of weight-based sharing.
            mLp.weight = 0f
            findViewById<FrameLayout>(R.id.fl_left).layoutParams = mLp

            val mRp = findViewById<FrameLayout>(R.id.fl_right).layoutParams as LinearLayout.LayoutParams
            mRp.width = LinearLayout.LayoutParams.MATCH_PARENT
            mRp.height = LinearLayout.LayoutParams.WRAP_CONTENT
            mRp.weight = 0f
            // The negative margin pulls the info pane 15 dp up so it overlaps the image's bottom
            // edge.
            mRp.topMargin = (-15.dpf).toInt()
            findViewById<FrameLayout>(R.id.fl_right).layoutParams = mRp
        } else {
            findViewById<NestedScrollView>(R.id.nested_scroll).apply {
                isNestedScrollingEnabled = false
            }
        }
    }

    override fun getMainContentViewId(): Int {
        return R.layout.activity_ar_shibie
    }

    override fun initData() {
    }

    /**
     * The back key goes through goBack, so it also reopens home rather than only closing this
     * screen.
     */
    override fun onBackPressed() {
        goBack()
    }

    fun goBack() {
        // Uses 2 when the intent has no "type" extra.
        HomeControl.startActivity(this, intent.getIntExtra("type", 2))
        finish()
    }
}
