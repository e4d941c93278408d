/*
 * A BasePageBean that holds comment entries, and the list is empty by default.
 */
package com.ant.module.community.bean

import com.ant.http.Bean.BasePageBean

data class CommentBean(
    val `data`: List<CommentListBean> = ArrayList()
):BasePageBean()
