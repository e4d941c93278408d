/*
 * Turns the current UserManager.userBean into display values, falling back to fixed defaults when
 * there is no user or a field is empty. Each getter reads the bean again on every call, so results
 * follow later changes; clear() is the only write.
 */
package com.ant.base.user

object UserHelper {
    /**
     * The JvmName keeps this property's JVM getter from clashing with the same-named get...()
     * function it delegates to.
     */
    val userHead: String
        @JvmName("userHeadValue") get() = getUserHead()
    val nickName: String
        @JvmName("nickNameValue") get() = getNickName()
    val userToKen: String
        @JvmName("userToKenValue") get() = getUserToKen()
    val phoneNo: String
        @JvmName("phoneNoValue") get() = getPhoneNo()

    /**
     * A user counts as logged in only with a non-empty token and a positive user_id. Elvis binds
     * tighter than <=, so a missing id counts as 0: token "t" with user_id 0 gives false.
     */
    fun isLogin(): Boolean {
        return if (UserManager.userBean != null) {
            !(
                    UserManager.userBean?.token.isNullOrEmpty() ||
                            UserManager.userBean?.user_id ?: 0 <= 0)
        } else {
            false
        }
    }

    //是否是会员
    fun isVip(isVip: Int?): Boolean {
        // A null flag becomes -1, so only exactly 1 counts as VIP.
        val isVip1 = isVip ?: -1
        return isVip1 == 1
    }

    //根据性别返回名字
    fun getSexName(sexTag: Int?): String {
        return if (sexTag == 1) {
            "男"
        } else if (sexTag == 0) {
            "女"
        } else {
            ""
        }
    }

    //根据性别返回名字
    fun getSexName(): String {
        return getSexName(UserManager.userBean?.gender)
    }

    //获取手机号码
    fun getPhoneNo(): String {
        return UserManager.userBean?.mobile?.toString() ?: ""
    }

    //获取生日
    fun getBirthday(): String {
        return (UserManager.userBean?.birthday) ?: ""
    }

    //根据性别返回 个人中心名字
    fun getSexNickName(sexTag: Int?): String {
        return if (sexTag == 1) {
            "男士专属"
        } else if (sexTag == 0) {
            "女士专属"
        } else {
            ""
        }
    }

    /**
     * Inverse of getSexName: the two labels map back to 1 and 0, and anything else, null included,
     * gives -1.
     */
    fun getSexTag(sexTag: String?): Int {
        return if (sexTag == "男") {
            1
        } else if (sexTag == "女") {
            0
        } else {
            -1
        }
    }

    fun getUserSign(sign: String?): String {
        return if (sign.isNullOrEmpty()) {
            "这家伙很懒，还没有签名"
        } else {
            sign
        }
    }

    //获取积分
    fun getScore(): Int {
        return (UserManager.userBean?.score) ?: 0
    }

    //获取余额
    fun getMoney(): String {
        // With no user this gives "0.0", while a default-built bean holds "0".
        return (UserManager.userBean?.money) ?: "0.0"
    }

    //获取用户个性签名
    fun getUserSign(): String {
        return getUserSign(UserManager.userBean?.bio)
    }

    //获取用户的头像连接
    fun getUserHead(): String {
        val avatar = UserManager.userBean?.avatar
        return if (avatar.isNullOrEmpty()) {
            "http://video.example/img-wxvideo/20200707/15940685465282.jpg"
        } else {
            avatar
        }
    }

    //获取用户的昵称
    fun getNickName(): String {
        val nickname = UserManager.userBean?.nickname
        return if (nickname.isNullOrEmpty()) {
            "咸鱼"
        } else {
            nickname
        }
    }


    fun getUserId(): String {
        return UserManager.userBean?.id ?: ""
    }

    /**
     * Going through UserManager's setter also empties the stored copy and notifies observers.
     */
    fun clear() {
        UserManager.userBean = null
    }

    fun getUserToKen(): String {
        return UserManager.userBean?.token ?: ""
    }
}
