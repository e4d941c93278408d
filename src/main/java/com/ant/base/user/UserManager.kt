package com.ant.base.user

import androidx.lifecycle.MutableLiveData
import com.ant.utils.logcat
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds the single current UserBean, mirrors it as JSON in shared preferences under one key, and
 * announces changes through a LiveData. Replacing the bean goes through the userBean setter, while
 * the field setters edit it in place and call savUserData.
 */
object UserManager {

    val userInfoChangeListener = MutableLiveData<UserBean?>()

    private const val sp_user = "sp_user"

    /**
     * Every assignment, including null, rewrites the stored JSON on the calling thread and posts
     * the value; null is stored as an empty string.
     */
    var userBean: UserBean? = null
        set(value) {
            field = value
            val targetData = if (value != null) {
                Gson().toJson(value)
            } else {
                ""
            }
            SPUtils.getInstance().put(sp_user, targetData)
            // only the size is logged, the stored data contains the login token
            logcat("数据存储---------------》${targetData.length}")
            userInfoChangeListener.postValue(field)
        }

    @JvmName("userInfoChangeLiveData")
    fun getUserInfoChangeListener(): MutableLiveData<UserBean?> {
        return userInfoChangeListener
    }

    @JvmName("setUser")
    fun setUserBean(bean: UserBean?) {
        userBean = bean
    }

    fun clearUser() {
        userBean = null
    }

    /**
     * Copies only the editable profile fields, keeping token and ids. The reassignment makes the
     * setter save and post, and with no current user nothing happens.
     */
    fun setOtherUserBean(it: UserBean) {
        val userBean = userBean
        userBean?.avatar = it.avatar
        userBean?.nickname = it.nickname
        userBean?.score = it.score
        userBean?.mobile = it.mobile
        userBean?.gender = it.gender
        userBean?.money = it.money
        userBean?.bio = it.bio
        if (userBean != null) this.userBean = userBean
    }


    fun setNickName(
        nickName: String,
    ) {
        // With no user the edit is skipped, but savUserData still runs and clears the stored
        // entry.
        val userBean = userBean
        userBean?.nickname = nickName
        savUserData()
    }

    fun setMoney(
        money: String,
    ) {
        val userBean = userBean
        userBean?.money = money
        savUserData()
    }

    fun setHeadImage(
        headImage: String,
    ) {
        val userBean = userBean
        userBean?.avatar = headImage
        savUserData()
    }

    fun setBirthday(
        birthday: String,
    ) {

        val userBean = userBean
        userBean?.birthday = birthday
        savUserData()
    }

    fun setUserSex(sex: Int) {
        val userBean = userBean
        userBean?.gender = sex
        savUserData()
    }

    /**
     * The bean is captured before launching, so the IO write saves the object current at this
     * call.
     */
    private fun savUserData() {
        userInfoChangeListener.postValue(userBean)
        val bean = userBean
        if (bean != null) {
            GlobalScope.launch(Dispatchers.IO) {
                SPUtils.getInstance().put(sp_user, Gson().toJson(bean))
            }
        } else {
            SPUtils.getInstance().put(sp_user, "")
        }
    }

    /**
     * Call this at startup before reading. Corrupt JSON is caught and leaves userBean unchanged.
     */
    fun initUserManger() {
        val string = SPUtils.getInstance().getString(sp_user, "")
        try {
            if (!string.isNullOrEmpty()) userBean = Gson().fromJson(string, UserBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
