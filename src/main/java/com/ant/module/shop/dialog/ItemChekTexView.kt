/*
 * Selectable option chip. It sets its own padding, text size, minimum width and LinearLayout
 * margins, then switches between a checked and an unchecked background and text color. switchItem
 * checks the view when its tag equals the given position. Disabling forces the unchecked look at
 * half opacity, and re-enabling restores the look that matches ischeck.
 */
package com.ant.module.shop.dialog

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.ant.demo.R
import com.ant.utils.getDp

class ItemChekTexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val color_font_check = context.resources.getColor(R.color.color_font_red_default)
    private val color_font_default = Color.parseColor("#666666")
    private val bg_default by lazy {
        context.resources.getDrawable(R.drawable.bg_parm_uncheck)
    }
    private val bg_check by lazy {
        context.resources.getDrawable(R.drawable.bg_parm_check)
    }

    val minW = getDp(72)
    val hei =getDp(32)
    val pad = getDp(20)
    val padtop = getDp(8)

    init {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        setPadding(pad, padtop, pad, padtop)
        setTextSize(14f)
        layoutParams.marginEnd = getDp(14)
        layoutParams.topMargin = getDp(10)
        minWidth = minW
        // These params assume the view is added to a LinearLayout parent.
        this.layoutParams = layoutParams
    }

    /**
     * Setting ischeck directly does not restyle the view; switchItem or setEnabled(true) applies
     * it.
     */
    var ischeck = false

    private fun checkItem() {
        if (ischeck) {
            background = bg_check
            setTextColor(color_font_check)
        } else {
            background = bg_default
            setTextColor(color_font_default)
        }
    }

    fun switchItem(position: Int) {
        // The tag is compared with the boxed Int, so it must hold an Int. For example, tag 2 with
        // position 2 checks the view, and any other tag unchecks it.
        ischeck = tag==position //是选中状态
        checkItem()
    }
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if(enabled){
            checkItem()
            alpha=1f
        }else{
            background = bg_default
            setTextColor(color_font_default)
            alpha=0.5f
        }
    }
}
