// Stand-in for MarqueeView (com.sunfusheng.marqueeview): a ViewFlipper of one-line TextViews, one an item, shown one after
// another; a tap on an item reports its position.
package com.sunfusheng.marqueeview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import android.widget.ViewFlipper

class MarqueeView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {

    fun interface OnItemClickListener {
        fun onItemClick(position: Int, textView: TextView)
    }

    /** The items last passed to startWithList. */
    var messages: List<T> = emptyList()
        private set
    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun startWithList(list: List<T>) {
        stopFlipping()
        removeAllViews()
        messages = list
        list.forEachIndexed { position, item ->
            val textView = TextView(context).apply {
                text = (item as? IMarqueeItem)?.marqueeMessage() ?: item.toString()
                gravity = Gravity.CENTER_VERTICAL
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
            textView.setOnClickListener { itemClickListener?.onItemClick(position, textView) }
            addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        if (list.size > 1) startFlipping()
    }
}
