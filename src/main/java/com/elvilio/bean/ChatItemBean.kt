/*
 * Models one chat message and maps its message_type and sender_identify to a ChatAdapter view type
 * through itemType. The goods payload is parsed from the message JSON with Gson on first read and
 * kept in a private cache, which setItemGoods can replace directly.
 */
package com.elvilio.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.elvilio.adapter.ChatAdapter

data class ChatItemBean(
    val createtime: Long=0,
    val id: Long=0,
    val identify: IdentifyBean?= IdentifyBean(),
    val message: String="",
    val message_type: String="",
    val sender_id: Int=0,
    val sender_identify: String="user",
    val session_id: String="",
    val updatetime: Int=0,
    val user_id: Int=0
) :MultiItemEntity{
    override val itemType: Int get() {

         return getItemType(message_type)


    }
    private fun getItemType(message_type: String):Int
    {
        // Text, goods, image and order use the right-hand type only when sender_identify is
        // exactly "user", which is the default; any other sender gets the left-hand type. An
        // unknown type, for example "video", falls back to type_text_system.
        return when(message_type)
        {
            "question"-> ChatAdapter.type_text_system_question
            "system"->ChatAdapter.type_text_system
            "text" -> if (sender_identify == "user") ChatAdapter.type_text_right else ChatAdapter.type_text_left
            "goods" -> if (sender_identify == "user") ChatAdapter.type_goods_right else ChatAdapter.type_goods_left
            "image" -> if (sender_identify == "user") ChatAdapter.type_img_right else ChatAdapter.type_img_left
            "order" -> if (sender_identify == "user") ChatAdapter.type_order_right else ChatAdapter.type_order_left
            else -> ChatAdapter.type_text_system
        }
    }
    /**
     * Declared in the body, so questionList and goodsCache are left out of the data class's
     * equals, hashCode, copy and toString.
     */
    var questionList:List<QuestionBean>?=null


    /**
     * Property form of getItemGoods(), as ChatAdapter and CustomeServicectivity read it.
     */
    val itemGoods: ItemGoods?
        @JvmName("itemGoodsValue") get() = getItemGoods()

    private var goodsCache:ItemGoods?=null

    /**
     * Parses the goods payload from [message] on first access and caches it.
     */
    fun getItemGoods(): ItemGoods?
    {
        // If parsing yields null, the cache stays null and the next call parses again;
        // setItemGoods(null) also forces a new parse.
        if(goodsCache==null)
        {
            goodsCache=Gson().fromJson(message,ItemGoods::class.java)
        }
        return goodsCache
    }

    fun setItemGoods(itemGoods: ItemGoods?)
    {
        this.goodsCache=itemGoods
    }
}
