/*
 * Singleton RobotInterface implementation whose method bodies are all empty, so each call returns
 * without effect and addAsrListener never invokes its callBack.
 */
package com.ant.robot

import androidx.lifecycle.LifecycleOwner
import com.ant.base.BaseActivity
import com.ant.module.home.bean.RobotBean

object RobotManager : RobotInterface {

    override fun initRobot(lifecycleOwner: LifecycleOwner) {

    }

    override fun startControlActivity(mActivity: BaseActivity) {

    }

    override fun finishConversation() {
    }

    override fun speak(msg: String?) {
    }

    override fun goto(position: String) {
    }

    /**
     * The getter always returns null and the setter discards its value, so a list assigned here is
     * never read back.
     */
    override var robotMessage: MutableList<RobotBean>?
        get() = null
        set(value) {}


    override fun addOnRobotReadyListener(lifecycleOwner: LifecycleOwner) {

    }

    override fun addAsrListener(lifecycleOwner: LifecycleOwner, callBack: (text: String) -> Unit) {

    }

    override fun startDefaultNlu(msg: String) {

    }


}
