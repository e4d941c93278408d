/*
 * Immutable data class of eight string fields, each defaulting to empty, so construction can omit
 * any field.
 */
package com.ant.module.dialog.bean

/**
 * The package field needs backticks because package is a Kotlin keyword.
 */
data class WeixinResultBean(
        val appid: String = "",
        val noncestr: String = "",
        val out_trade_no: String = "",
        val `package`: String = "",
        val partnerid: String = "",
        val prepayid: String = "",
        val sign: String = "",
        val timestamp: String = ""
)
