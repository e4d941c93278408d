/*
 * Validates user input and runs password, code, registration, password-reset and WeChat login
 * requests, reporting results through one LiveData. Each action runs its checks in order and
 * returns at the first failure, which toasts its own message. Otherwise it launches the request
 * with launchCatch. The data extension's lambda posts a failed LoginStateBean with the server
 * message. A non-null result has its userinfo stored in UserManager before a success state is
 * posted.
 */
package com.ant.module.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ant.base.MyApplication
import com.ant.base.http.getDefaultService
import com.ant.base.user.UserManager
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.login.bean.LoginStateBean
import com.ant.module.login.viewmoel.CodeViewModel
import com.ant.utils.launchCatch
import com.ant.utils.toastMessage
import com.ant.utils.toJsonRequestBody
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson

class LoginViewModel : CodeViewModel() {

    /**
     * Every request in this class posts here, so an observer sees success or failure without
     * knowing which action produced it.
     */
    val isLoginSuccess = MutableLiveData<LoginStateBean>()

    /**
     * Despite its parameter name, this checks a password: empty fails, and so does a length under
     * 6, so "12345" is rejected while "123456" passes.
     */
    fun checkPwd(phone: String): Boolean {
        when {
            TextUtils.isEmpty(phone) -> {
                toastMessage(MyApplication.context, "密码不能为空")
                return false
            }
            phone.length < 6 -> {
                toastMessage(MyApplication.context, "密码长度不能小于6位")
                return false
            }
            else -> return true
        }
    }

    fun checkCode(code: String): Boolean {
        when {
            TextUtils.isEmpty(code) -> {
                toastMessage(MyApplication.context, "验证码不能为空")
                return false
            }
            else -> return true
        }
    }

    //密码登录
    fun loginByPwd(phone: String, pwd: String) {
        // The when has no else branch, so execution continues past it only when both checks pass;
        // checkPhone comes from CodeViewModel.
        when {
            !checkPhone(phone) -> return
            !checkPwd(pwd) -> return
        }
        launchCatch {
            val call = HttpManager.getDefaultService().loginByCount(phone, pwd)
            val bean = call.data {
                isLoginSuccess.value = LoginStateBean(false, it.msg)
            }
            // Only a non-null bean leads to storing the user and posting success.
            if (bean != null) {
                UserManager.setUserBean(bean.userinfo)
                isLoginSuccess.value = LoginStateBean(true)
            }
        }

    }

    //验证码登录
    fun loginByCode(phone: String, code: String) {
        when {
            !checkPhone(phone) -> return
            !checkCode(code) -> return
        }
        launchCatch {
            val call = HttpManager.getDefaultService().codeLogin(phone, code)
            val bean = call.data {
                isLoginSuccess.value = LoginStateBean(false, it.msg)
            }
            if (bean != null) {
                UserManager.setUserBean(bean.userinfo)
                isLoginSuccess.value = LoginStateBean(true)
            }
        }
    }

    //注册
    fun register(phone: String, pwd: String, code: String, isCheck: Boolean) {
        when {
            !checkPhone(phone) -> return
            !checkPwd(pwd) -> return
            !checkCode(code) -> return
            // The agreement flag is checked last, so its toast appears only when phone, password
            // and code are all valid.
            !isCheck -> {
                toastMessage(MyApplication.context, "请阅读并同意《艾帮主用户协议》")
                return
            }
        }

        launchCatch {
            // An empty inviter is sent when no share code has been saved.
            val inviter = SPUtils.getInstance().getString("share_code", "")
            val call = HttpManager.getDefaultService().register(inviter, phone, pwd, code)
            val bean = call.data {
                isLoginSuccess.value = LoginStateBean(false, it.msg)
            }
            if (bean != null) {
                UserManager.setUserBean(bean.userinfo)
                isLoginSuccess.value = LoginStateBean(true)
            }
        }
    }


    //忘记密码
    fun findpwd(phone: String, pwd: String, code: String) {
        when {
            !checkPhone(phone) -> return
            !checkPwd(pwd) -> return
            !checkCode(code) -> return
        }
        launchCatch {
            val call = HttpManager.getDefaultService().findpwd(phone, pwd, code)
            // The value returned by data is not used; after this call the stored user is set to
            // null and a success state is posted.
            call.data {
                isLoginSuccess.value = LoginStateBean(false, it.msg)
            }
            UserManager.setUserBean(null)
            isLoginSuccess.value = LoginStateBean(true)
        }
    }


    //微信信息
    fun loginByWx(it: MutableMap<String, String>) {
        // Mutates the caller's map: values are copied under new key names while the original keys
        // stay, so both spellings are sent.
        it["unionId"] = it["unionid"] ?: ""
        it["openId"] = it["openid"] ?: ""
        it["nickName"] = it["name"] ?: ""
        it["avatarUrl"] = it["profile_image_url"] ?: ""
        // The first listed value becomes 1, the second 2, and anything else, including a missing
        // gender, becomes 0; the number then overwrites the string under the same key.
        val gender = when (it["gender"]) {
            "男" -> 1
            "女" -> 2
            else -> 0
        }
        it["gender"] = gender.toString()

        val enc = HashMap<String, Any>()
        enc["inviter"] = SPUtils.getInstance().getString("share_code", "")
        enc["apptype"] = "wechatApp"
        // The whole mutated map is nested under encryptedData, so Gson serializes it as a JSON
        // object inside the envelope.
        enc["encryptedData"] = it

        val json = Gson().toJson(enc)
        launchCatch {
            val service = HttpManager.getDefaultService()
            val call = service.loginByWx(json.toJsonRequestBody())
            // Unlike the other flows, a default message is used when the error carries no msg.
            val bean = call.data { err ->
                isLoginSuccess.value = LoginStateBean(false, err.msg ?: "登录失败")
            }
            if (bean != null) {
                UserManager.setUserBean(bean.userinfo)
                isLoginSuccess.value = LoginStateBean(true)
            }
        }
    }


}
