/*
 * Lists question titles in a chat row, each with a leading asterisk; ChatAdapter nests this list
 * inside system question rows.
 */
package com.elvilio.adapter

import com.ant.demo.R
import com.ant.utils.logcat
import com.ant.views.baseAdapter.AppBaseAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvilio.bean.QuestionBean

class QuessListAdapter(list: MutableList<QuestionBean>? = null) :
    AppBaseAdapter<QuestionBean>(R.layout.item_list_question_chat, list) {

    override fun convert(holder: BaseViewHolder, item: QuestionBean) {
        holder.setText(com.torbetia.abzai.R.id.tv_question, "*${item.title}")
        logcat("msg------------>${item.title}")
    }

}
