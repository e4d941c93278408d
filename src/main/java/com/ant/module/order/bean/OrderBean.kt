/*
 * Holds a list of ItemOrderBean orders in data and extends BasePageBean.
 */
package com.ant.module.order.bean

import com.ant.http.Bean.BasePageBean

data class OrderBean(val data: List<ItemOrderBean>) : BasePageBean() {
}
