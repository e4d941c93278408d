/*
 * Requests a phone verification code and reports the result through the codeState LiveData and
 * toasts. getPhoneCode first runs checkPhone, then calls the default HTTP service inside
 * launchCatch; the block given to data sets codeState to false and shows the server message, while
 * the lines after it show success and set true.
 */
package com.ant.module.login.viewmoel

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.MyApplication
import com.ant.base.http.defaultService
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.utils.launchCatch
import com.ant.utils.toastMessage

/**
 * 获取验证码的viewmodel
 */
open class CodeViewModel : BaseViewModel() {
    val codeState = MutableLiveData<Boolean>()//验证码是否成功

    /**
     * 校验手机号
     * @param phone 手机号
     */
    fun checkPhone(phone: String): Boolean {
        // Only emptiness is tested, so " " or "123" still returns true.
        if (phone.isEmpty()) {
            MyApplication.context.toastMessage("手机号不能为空")
            return false
        }
        return true
    }

    fun getPhoneCode(
        phone: String,
        event: String
    ) {
        if (!checkPhone(phone)) {
            return
        }
        launchCatch {
            //请求验证码接口
            HttpManager.defaultService.getPhoneCode(phone, event).data {
                codeState.value = false
                //提示用户错误消息
                MyApplication.context.toastMessage(it.msg ?: "发送失败")
            }
            MyApplication.context.toastMessage("发送成功")//发送成功
            codeState.value = true
        }


    }


}
