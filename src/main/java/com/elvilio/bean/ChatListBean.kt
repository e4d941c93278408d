/*
 * A page of chat messages extending BasePageBean; data stays null unless set.
 */
package com.elvilio.bean

import com.ant.http.Bean.BasePageBean

data class ChatListBean(
    var data: MutableList<ChatItemBean>?=null,
) : BasePageBean()
