/*
 * Wraps one page of music list entries in the paging base.
 */
package com.ant.module.music.bean

import com.ant.http.Bean.BasePageBean

data class MusicBean(
    val data: MutableList<MusicListBean>,
) : BasePageBean()
