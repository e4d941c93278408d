package com.ant.module.mine.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseActivity
import com.ant.base.launchCatch
import com.ant.base.http.getShoppingService
import com.ant.base.user.UserManager
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.utils.toastMessage

object SignModel {
    init {
        // When the user info becomes null the sign flag resets, so the next account starts
        // unsigned.
        UserManager.userInfoChangeListener.observeForever {
            if (it==null){
                mIsSign.value = false
            }
        }
    }
    private val mIsSign = MutableLiveData(false)
    val isSign: MutableLiveData<Boolean> get()=mIsSign

    @JvmName("isSignOf")
    fun isSign() = mIsSign

    fun sign(activity: BaseActivity){
        // Once signed, no request is sent.
        if (mIsSign.value==true){
            activity.toastMessage("您今天已经签到，明天再来吧")
            return
        }
        activity.launchCatch {
            data(
                HttpManager.getShoppingService().sign(),{
                    // A 401 gets no toast here; other failures show the server message.
                    if (it.code!=401){
                        activity.toastMessage(it.msg)
                    }
                }
            )?.run {
                activity.toastMessage("签到成功")
                mIsSign.value =true
            }
        }
    }
}
