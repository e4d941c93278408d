/*
 * Records a payment outcome by payType and type. If state is not given, it is -1.
 */
package com.ant.module.dialog.bean

data class PayResultBean(
    val payType:Int,
    val state:Int=-1,
    val type:Int
)
