/*
 * Declares the robot operations callers use: setup and listeners bound to a LifecycleOwner, speech
 * output, moving to a named position, recognized-text callbacks and a mutable RobotBean list.
 * RobotManager implements it.
 */
package com.ant.robot

import androidx.lifecycle.LifecycleOwner
import com.ant.base.BaseActivity
import com.ant.module.home.bean.RobotBean

interface RobotInterface {
    /**
     * 初始化机器人
     */
    fun initRobot(lifecycleOwner: LifecycleOwner)

    /**
     * 开启导览界面
     */
    fun startControlActivity(mActivity: BaseActivity)


    fun finishConversation()

    /**
     * msg is nullable, so every implementation must accept null.
     */
    fun speak(msg: String?)

    /**
     * 跳转
     */
    fun goto(position: String)

    fun addOnRobotReadyListener(lifecycleOwner: LifecycleOwner)

    /**
     * 开启语音识别
     */
    fun addAsrListener(lifecycleOwner: LifecycleOwner, callBack: (text: String) -> Unit)

    /**
     * 讲解
     */
    var robotMessage: MutableList<RobotBean>?


    /**
     * 默认nlu
     */
    fun startDefaultNlu(msg: String)
}
