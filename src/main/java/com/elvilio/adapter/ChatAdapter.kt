/*
 * Binds chat messages to RecyclerView rows and chooses a layout from each item's numeric type.
 * When the adapter is built, it reads an emoji list from the app's assets with Gson and then
 * registers one layout per type. convert sets the sender name and avatar for non-negative types
 * and then fills the row by type. Text rows go through setTextMessage, which uses getSubUtil to
 * find bracketed tags and replaces known ones with scaled asset images. Question rows get a nested
 * QuessListAdapter, and taps on it are passed on through questionClickListenenr.
 */
package com.elvilio.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ant.demo.R
import com.ant.glide.loadRoundImage
import com.ant.utils.dpf
import com.ant.utils.getAssetsBitmap
import com.ant.utils.getRecyclerView
import com.ant.utils.imageScale
import com.ant.utils.logcat
import com.ant.views.setItemDataClickListener
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvilio.bean.ChatItemBean
import com.elvilio.bean.EmojiBean
import com.elvilio.bean.QuestionBean
import com.zzhoujay.richtext.RichText
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.regex.Pattern

class ChatAdapter(val mcontxt: Context) :
    BaseMultiItemQuickAdapter<ChatItemBean, BaseViewHolder>(null) {
    /**
     * Negative types mark system rows, and convert relies on that sign to skip the sender header
     * for them.
     */
    companion object {
        val type_text_left = 0
        var type_text_right = 1
            private set
        var type_img_left = 2
            private set
        var type_img_right = 3
            private set
        var type_order_left = 4
            private set
        var type_order_right = 5
            private set
        var type_goods_left = 6
            private set
        var type_goods_right = 7
            private set
        var type_text_system = -1
            private set
        var type_text_system_question = -2
            private set
    }

    /**
     * The owner sets this to receive the QuestionBean tapped inside a system question row; while
     * it is null, taps do nothing.
     */
    var questionClickListenenr: ((QuestionBean) -> Unit)? = null

    //emoji列表
    var fromJson: List<EmojiBean>? = null

    init {
        try {
            logcat("读取数据----》 $mcontxt")
            // If the asset is missing or the JSON does not parse, the exception is printed and
            // fromJson stays null, so setTextMessage later shows every bracket tag as plain text.
            val inputStream = mcontxt.assets.open("emoji/EmojiJson")
            // TypeToken captures the generic list type, which Gson needs to build a
            // List<EmojiBean> rather than untyped maps.
            val type: Type = object : TypeToken<List<EmojiBean?>?>() {}.type
            val json = inputStream.readBytes().toString(Charsets.UTF_8)
            inputStream.close()
            logcat("读取数据----》 $json")
            fromJson = Gson().fromJson(json, type)


        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Order and goods types share the same pair of goods layouts; convert tells them apart by
        // showing the order number and divider only for orders.
        addItemType(type_text_left, R.layout.item_chat_txt_left)
        addItemType(type_text_right, R.layout.item_chat_txt_right)
        addItemType(type_img_left, R.layout.item_chat_img_left)
        addItemType(type_img_right, R.layout.item_chat_img_right)
        addItemType(type_order_left, R.layout.item_list_goods_left)
        addItemType(type_order_right, R.layout.item_list_goods_right)
        addItemType(type_goods_left, R.layout.item_list_goods_left)
        addItemType(type_goods_right, R.layout.item_list_goods_right)
        addItemType(type_text_system, R.layout.item_list_system)
        addItemType(type_text_system_question, R.layout.item_list_system_question)
    }

    /**
     * A sender marked "user" shows its nickname and any other sender shows its name; the avatar
     * falls back to an empty string when identify or its avatar is null.
     */
    private fun setNickName(holder: BaseViewHolder, item: ChatItemBean) {
        if (item.sender_identify == "user") {
            holder.setText(com.torbetia.abzai.R.id.tv_user_name, item.identify?.nickname)
        } else {
            holder.setText(com.torbetia.abzai.R.id.tv_user_name, item.identify?.name)
        }
        holder.setGone(com.torbetia.abzai.R.id.tv_user_name, true)
        holder.loadRoundImage(com.torbetia.abzai.R.id.iv_user_head, item.identify?.avatar ?: "")
    }

    private fun setTextMessage(holder: BaseViewHolder, item: ChatItemBean) {
        // A message with no bracket tags goes to RichText whole; otherwise it is rebuilt piece by
        // piece as spans.
        val subUtil = getSubUtil(item.message, "(\\[(.*?)])")
        if (subUtil.isEmpty()) {
            val tv_content: TextView = holder.getView(com.torbetia.abzai.R.id.tv_content)
            RichText.from(item.message).into(tv_content)
        } else {
            var msg = item.message
            var i = 0
            //SpanUtils会重置view内容，
            val spanUtils = SpanUtils.with(holder.getView(com.torbetia.abzai.R.id.tv_content))

            // Each pass appends the text before the next tag, then the tag's image or the tag
            // itself, and keeps the rest in msg. For "hi[a]x[b]y" the passes append "hi" then [a],
            // then "x" then [b], and the last pass adds the tail "y".
            for (tag in subUtil) {
                val msg1 = msg.substringBefore(tag)
                msg = msg.substringAfter(tag)
                spanUtils.append(msg1)
                // Tags keep their brackets, so an emoji matches only when its stored name includes
                // the brackets too; a tag with no match stays as text.
                val bean = fromJson?.filter { it.name == tag }?.firstOrNull()
                if (bean == null) {
                    spanUtils.append(tag)
                } else {

                    //设置图片
                    var emoji_pic = context.getAssetsBitmap("emoji", bean.file)
                    if (emoji_pic != null) {
                        // Emoji bitmaps are scaled to a 20 dp square so they sit in line with the
                        // text.
                        val dpf = 20.dpf
                        emoji_pic = emoji_pic.imageScale(dpf, dpf)
                        spanUtils.appendImage(emoji_pic, SpanUtils.ALIGN_CENTER)
                    } else {
                        spanUtils.append(tag)
                    }
                }
                // The tail after the final tag is appended once, on the last pass only.
                if (i == (subUtil.size - 1)) {
                    spanUtils.append(msg)
                }
                i++

            }
            // create() writes the assembled spans into tv_content.
            spanUtils.create()
        }
    }

    override fun convert(holder: BaseViewHolder, item: ChatItemBean) {
        // System rows, which have negative types, have no sender header, so the name and avatar
        // are set only for types 0 and up.
        if (holder.itemViewType >= 0) {
            setNickName(holder, item)
        }

        when (holder.itemViewType) {
            //系统消息
            type_text_system -> {
                holder.setText(com.torbetia.abzai.R.id.tv_content, item.message)
            }
            //左右侧文字
            type_text_left, type_text_right -> {
                setTextMessage(holder, item)
            }
            //左右侧图片
            type_img_left, type_img_right -> {
                holder.loadRoundImage(com.torbetia.abzai.R.id.iv_pic, item.message)
            }
            //左右侧商品
            type_goods_left, type_goods_right -> {
                holder.setText(com.torbetia.abzai.R.id.tv_goods_title, item.itemGoods?.title)
                holder.loadRoundImage(R.id.iv_goods, item.itemGoods?.image ?: "")
                holder.setText(com.torbetia.abzai.R.id.tv_price, "¥${item.itemGoods?.price}")
            }
            //左右侧订单
            type_order_left, type_order_right -> {
                holder.setText(com.torbetia.abzai.R.id.tv_order_id, "订单编号:${item.itemGoods?.order_sn}")
                holder.setVisible(R.id.view_line, true)
                holder.setVisible(com.torbetia.abzai.R.id.tv_order_id, true)
                holder.setText(com.torbetia.abzai.R.id.tv_goods_title, item.itemGoods?.title)
                holder.loadRoundImage(R.id.iv_goods, item.itemGoods?.image ?: "")
                holder.setText(com.torbetia.abzai.R.id.tv_price, "¥${item.itemGoods?.price}")
            }
            //系统问题
            type_text_system_question -> {
                // A new nested adapter and layout manager are built on every bind, so the inner
                // list always shows this item's questionList.
                val list = QuessListAdapter()
                val lm = LinearLayoutManager(holder.getRecyclerView(R.id.rv_question).context)
                list.setItemDataClickListener {
                    questionClickListenenr?.invoke(it)
                }

                holder.getRecyclerView(R.id.rv_question).layoutManager = lm
                holder.getRecyclerView(R.id.rv_question).adapter = list
                list.setNewInstance(item.questionList)

            }
        }

    }


    /**
     * Returns group 1 of every match in order, or an empty list when nothing matches. With the
     * pattern used above, group 1 is the whole bracketed tag, and the lazy .*? stops at the first
     * closing bracket, so "[a][b]" gives two tags.
     */
    fun getSubUtil(soap: String, rgex: String): List<String> {
        val list = ArrayList<String>()
        val pattern = Pattern.compile(rgex)
        val m = pattern.matcher(soap)
        while (m.find()) {
            list.add(m.group(1))
        }
        return list
    }

}
