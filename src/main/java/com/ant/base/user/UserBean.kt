package com.ant.base.user

/**
 * Gson stores this under its property names, so renaming a property drops that value from already
 * saved data.
 */
open class UserBean constructor(

    var avatar: String = "",//头像

    var bio: String = "",//个性签名

    var birthday: String = "",//生日

    val createtime: Int = 0,

    val expires_in: Int = 0,

    val expiretime: Int = 0,


    var gender: Int = 0,//性别: 1男,0女

    val id: String = "",

    var mobile: String = "",//手机号

    var nickname: String = "",//昵称

    var score: Int = 0,//积分

    val token: String = "",//登录凭证

    val user_id: Int = 0,

    var money: String = "0",//余额

    val username: String = "",

    )
