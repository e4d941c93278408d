/*
 * A horizontal row made of a small CheckBox and a label, both built in code from XML attributes.
 * Clicking the row, not the box, flips the check. The box's own change listener then forwards each
 * new state to the callback set through setOnCheckChangeListener.
 */
package com.ant.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.ant.demo.R
import com.ant.utils.getDp
import com.ant.utils.setClickListener

/**
 * 支持点击checked，如果选为单选，则选中后不能再点击取消，反之反选。
 * */
class CheckBoxView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var checkName: String = ""
    private var defaultCheck:Boolean = false
    lateinit var textView:TextView
    private lateinit var checkBox: CheckBox
    /**
     * When true, a click on a row that is already checked is ignored, so the user cannot uncheck
     * it; setCheck can still clear it.
     */
    var isSingleCLick = true
    /**
     * Read only once, when addTextView builds the label, so changing it afterwards does not
     * recolor the text.
     */
    var textColor = Color.BLACK
    init {
        gravity =Gravity.CENTER_VERTICAL
        attrs?.let {
            val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxView)
            checkName = obtainStyledAttributes.getString(R.styleable.CheckBoxView_boxView_checkName) ?: ""
            defaultCheck = obtainStyledAttributes.getBoolean(R.styleable.CheckBoxView_boxView_check,defaultCheck)
            isSingleCLick = obtainStyledAttributes.getBoolean(R.styleable.CheckBoxView_boxView_onClike,isSingleCLick)
            textColor = obtainStyledAttributes.getColor(R.styleable.CheckBoxView_boxView_text_color,textColor)
            obtainStyledAttributes.recycle()
        }
        addCheckBox()
        addTextView()
        // The row takes the clicks, not the disabled box. Example: with isSingleCLick false a
        // checked row becomes unchecked; with it true a checked row stays checked.
        setClickListener(300){
            if (isSingleCLick.and(checkBox.isChecked)){
                return@setClickListener
            }
            checkBox.isChecked = !checkBox.isChecked
        }
        // Attached after addCheckBox has applied defaultCheck, so the initial state never reaches
        // the callback; later changes from clicks or setCheck do.
        checkBox.setOnCheckedChangeListener { _, b ->
            onCheckListener?.invoke(b)
        }
    }
    private var onCheckListener: ((Boolean) -> Unit)? = null
    fun setOnCheckChangeListener(checkListener: (Boolean) -> Unit){
        onCheckListener = checkListener
    }
    fun setCheck(isCheck:Boolean){
        checkBox.isChecked = isCheck
    }
    fun isCheck():Boolean{
        return checkBox.isChecked
    }

    private fun addCheckBox() {
        CheckBox(context).also {
            val wrapContent = getDp(18)
            it.layoutParams = LayoutParams(wrapContent,wrapContent)
            // Disabled and not clickable so the box never toggles itself; only the row's click
            // handler changes it.
            it.isEnabled = false
            it.isClickable = false
            it.isChecked = defaultCheck
            it.setButtonDrawable(null)
            it.setBackgroundResource(R.drawable.check_release)
        }.also {
            checkBox = it
            addView(it)
        }
    }

    private fun addTextView(){
        TextView(context).also {
            LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT).also { param->
                param.marginStart = getDp(3)
            }.also { para->
                it.layoutParams = para
            }
            it.setTextColor(textColor)
            it.textSize = 14F
            it.text = checkName
        }.also {
            textView = it
            addView(it)
        }
    }

}
