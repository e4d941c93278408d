package com.ant.module.splash

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.ImageView
import com.ant.base.AppConfig
import com.ant.base.IpadBaseActivity
import com.ant.base.launchCatch
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.dialog.UserPrivacyDialog
import com.ant.plat.ipad.IpadMainActivity
import com.ant.share.model.UMModel
import com.ant.utils.logcat
import com.ant.utils.startNewActivity
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.delay

class SplashActivity : IpadBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        // A relaunch from the launcher icon while the app's task already exists lands here as a
        // non-root activity. Finishing it leaves the existing task in front instead of running the
        // splash flow again.
        if (!isTaskRoot) {
            val intent = getIntent()
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        if (AppConfig.isPhone()) {
            findViewById<ImageView>(R.id.iv_pic).visibility = View.VISIBLE
        }
    }

    override fun initData() {
        launchCatch {
            // Non-phone devices skip the privacy dialog and the delay, and go straight to
            // IpadMainActivity.
            if (!AppConfig.isPhone()){
                logcat("================init 3")
                UMModel.init()
                startNewActivity(IpadMainActivity::class.java)
                finish()
            }else{
                val spUtils = SPUtils.getInstance()
                // The flag stays false until the user confirms the dialog. On the phone path,
                // UMModel.init runs only after that confirmation.
                val pri = spUtils.getBoolean("isShowUserPrivacy",false)
                if (!pri){
                    val dialog = UserPrivacyDialog()
                    dialog.onItemClick = {
                        UMModel.init()
                        logcat("================init 1")
                        // The flag is saved before leaving, so the dialog appears only on the
                        // first phone launch.
                        spUtils.put("isShowUserPrivacy",true)
                        dialog.startNewActivity(MainActivity::class.java)

                        this@SplashActivity.finish()
                    }
                    dialog.show(supportFragmentManager)
                }else{
                    UMModel.init()
                    logcat("================init 2")
                    // The 2-second hold applies only to non-debug builds.
                    if (!AppConfig.isDebug){
                        delay(2000)
                    }
                    startNewActivity(MainActivity::class.java)
                    finish()
                }
            }

        }
    }

    override fun getMainContentViewId(): Int = R.layout.activity_splash

    override fun onBackPressed() {
        // Back is ignored on the splash screen
    }
}
