/*
 * Pairs express code, name and number with an ItemExpressBean log list, empty by default.
 */
package com.ant.module.aftersale.bean

data class LogisticsBeanBean(
    val createtime: Int =0,
    val express_code: String="",
    val express_name: String="",
    val express_no: String="",
    val id: Int=0,
    val log: List<ItemExpressBean> = ArrayList(),
    val order_id: Int=0,
    val user_id: Int=0
)
