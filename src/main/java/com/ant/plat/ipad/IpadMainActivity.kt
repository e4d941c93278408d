/*
 * Runs the tablet home screen. initComponents first builds a HomeControl, then wires each tile to
 * a dialog, a camera-type permission request or a feature activity, and starts a version check. It
 * also registers a robot speech listener that opens a page when the recognized text contains one
 * of its keywords, and otherwise passes the text to the robot's default NLU. homeControl must be
 * assigned before setOnclick runs, because three tiles call it.
 */
package com.ant.plat.ipad

import android.os.Bundle
import android.view.View

import com.ant.base.AppChannel
import com.ant.base.IpadBaseActivity
import com.ant.base.user.UserHelper
import com.ant.demo.R
import com.ant.demo.ShareCodeMode
import com.ant.module.aitie.activity.AiTieActivity
import com.ant.module.community.BannerHelper
import com.ant.module.community.activity.CommunityListActivity
import com.ant.module.home.VersionUpModel
import com.ant.module.login.activity.LoginActivity
import com.ant.module.mine.activity.MineActivity
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.music.activity.MusicTypeActivity
import com.ant.module.openGl.actvity.MedicineActivity
import com.ant.module.xuewei.activity.BaiKeActivity
import com.ant.robot.RobotManager
import com.ant.utils.ActivityStackManager
import com.ant.utils.addEventBus
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import kotlinx.android.synthetic.main.activity_main_ipad.*

class IpadMainActivity : IpadBaseActivity() {

    // Assigned at the start of initComponents, before any click listener that reads it is
    // registered.
    lateinit var homeControl: HomeControl
    lateinit var versionUpModel: VersionUpModel


    private fun setOnclick() {
        rl_shop.setClickListener(ib_tag) {
            startDialogActivity("商城")
        }

        rl_ceping.setClickListener(ib_tag) {
            startDialogActivity("健康测评")
        }

        rl_mian_zhen.setClickListener(ib_tag) {
            // The face, tongue and acupoint tiles pass camera types 2, 1 and 4 through
            // reqPermissions to homeControl.
            reqPermissions(2)
        }

        rl_she_zhen.setClickListener(ib_tag) {
            reqPermissions(1)
        }
        rl_xue_wei.setClickListener(ib_tag) {
            reqPermissions(4)
        }
        rl_gong_lue.setClickListener(ib_tag) {
            startDialogActivity("赚钱攻略")
        }
        iv_user.setClickListener(ib_tag) {
            if (UserHelper.isLogin()) {
                startNewActivity(MineActivity::class.java)
            } else {
                startNewActivity(LoginActivity::class.java)
            }
        }
        // Type 3 goes straight to HomeControl.startActivity, without reqPermissions and without
        // ib_tag.
        rl_shou_zhen.setClickListener {
            HomeControl.startActivity(this, 3)
        }
        rl_ar.setClickListener(ib_tag) {
            startNewActivity(MedicineActivity::class.java)
        }
        rl_music.setClickListener(ib_tag) {
            startNewActivity(MusicTypeActivity::class.java)
        }
        rl_ai_tie.setClickListener(ib_tag) {
            startNewActivity(AiTieActivity::class.java)
        }
        rl_she_qu.setClickListener(ib_tag) {
            startNewActivity(CommunityListActivity::class.java)
        }
        fl_xue_wei.setClickListener {
            startNewActivity(BaiKeActivity::class.java)
        }
        // On event type 4, VersionUpModel is fetched again through getViewModel and checkVersion
        // is called with true, unlike the plain call in initComponents.
        addEventBus(4) {
            if (it.eventType == 4) {
                getViewModel(VersionUpModel::class.java).checkVersion(this, true)
            }
        }
    }

    override fun getMainContentViewId() = R.layout.activity_main_ipad

    override fun initComponents(savedInstanceState: Bundle?) {
        homeControl = HomeControl(this)
        setOnclick()
        versionUpModel = getViewModel(VersionUpModel::class.java)
        versionUpModel.checkVersion(this)

        RobotManager.initRobot(this)
        RobotManager.addOnRobotReadyListener(this)
        // Open the page whose keyword appears in the speech result, otherwise hand it to the default NLU
        RobotManager.addAsrListener(this) { asrResult ->
            logcat("msg--------------$asrResult")
            // If robotMessage is null, the loop is skipped and the text falls through to the
            // default NLU. Otherwise the first bean in list order with any matching keyword wins;
            // for example, the result "play music" matches a keyword "music".
            RobotManager.robotMessage?.forEach { bean ->
                logcat("msg-----for ---------${bean.name}")
                bean.speak_keywords.forEach { keyword ->
                    if (asrResult.contains(keyword)) {
                        RobotManager.finishConversation()
                        val activity = ActivityStackManager.peek()
                        // When another activity is on top of the stack, that activity relaunches
                        // this screen before the banner page opens. When this screen is already on
                        // top, the relaunch is skipped.
                        if (activity != null && activity != this@IpadMainActivity) {
                            activity.startNewActivity(IpadMainActivity::class.java)
                        }
                        BannerHelper.startNewActivity(mActivity, bean)
                        RobotManager.speak(bean.speak_desc)
                        // Leaves both loops at once, so a match never also reaches
                        // startDefaultNlu.
                        return@addAsrListener
                    }
                }
            }
            RobotManager.startDefaultNlu(asrResult)
        }

        if (AppChannel.isPlat()) {
            // The back view appears only on the plat channel. It sends the robot to "home base"
            // instead of finishing the activity.
            view_back.visibility = View.VISIBLE
            view_back.setClickListener {
                RobotManager.goto("home base")
                logcat("finish----------------->")
            }
        }
    }

    override fun initData() {
        ShareCodeMode.checkCode(this)
    }

    // Forwards the camera type unchanged to homeControl.
    private fun reqPermissions(cameraTypeFmianZhen: Int) {
        this.homeControl.reqPermissions(cameraTypeFmianZhen)
    }
}
