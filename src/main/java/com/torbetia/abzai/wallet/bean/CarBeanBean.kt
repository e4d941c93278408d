/*
 * Bank card record; missing fields default to empty strings or zero.
 */
package com.torbetia.abzai.wallet.bean

data class CarBeanBean(
	val bank_name: String = "",
	val card_no: String = "",
	val createtime: Int = 0,
	val id: Int = 0,
	val real_name: String = "",
	val updatetime: Int = 0,
	val user_id: Int = 0
)
