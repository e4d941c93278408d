/*
 * Holds a refund list and a type list, each defaulting to empty.
 */
package com.ant.module.aftersale.bean

data class AfterSaleBean(
    val refundlist: List<RefundlistBean> = arrayListOf(),
    val typelist: List<TypelistBean> = arrayListOf(),
)
