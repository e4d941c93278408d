/*
 * A page of ItemBean entries in a mutable list, extending BasePageBean.
 */
package com.ant.module.mine.bean

import com.ant.http.Bean.BasePageBean

data class JiuZhenBean(
    val data: MutableList<ItemBean> = mutableListOf()
):BasePageBean()
