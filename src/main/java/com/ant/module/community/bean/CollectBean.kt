/*
 * A BasePageBean that holds collected items, and the list is empty by default.
 */
package com.ant.module.community.bean

import com.ant.http.Bean.BasePageBean

data class CollectBean(
    val `data`: List<CollectItemBean> = ArrayList()
):BasePageBean()
