/*
 * An image view that shows one of two drawables according to a checked flag, and a third while
 * disabled. The resource ids come from XML attributes, with 0 for any attribute that is missing.
 * Setting isChecked directly, or through checkedOf or toggle, notifies the listener and then swaps
 * the image.
 */
package com.ant.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ant.demo.R

/**
 * 添加check标记的ImageView,默认未选中,当选中置为selectSrc为属性id，不选中为unCheckSrc属性id
 * */

class CheckImageView(context: Context, attrs: AttributeSet?) : androidx.appcompat.widget.AppCompatImageView(context, attrs) {
    var checkResource = 0
    var unCheckResource = 0
    var unEnable = 0
    /**
     * 监听只监听改变
     * */
    var onCheckedChangeListener: ((Boolean) -> Unit)? = null
    /**
     * 是否选中
     * */
    var isChecked: Boolean = false
        set(value) {
            // Only real changes go on, so setting the same value fires no callback. The listener
            // runs before the image is swapped, and a disabled view keeps its disabled image until
            // it is enabled again.
            if (field == value) return
            field = value
            onCheckedChangeListener?.invoke(field)
            if (isEnabled) setCheckState(isChecked)
        }
    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it,R.styleable.CheckImageView)
            checkResource = typedArray.getResourceId(R.styleable.CheckImageView_imageView_selectSrc,0)
            unCheckResource = typedArray.getResourceId(R.styleable.CheckImageView_imageView_unCheckSrc,0)
            unEnable = typedArray.getResourceId(R.styleable.CheckImageView_imageView_unEnable,0)
            typedArray.recycle()
        }
        setCheckState(isChecked)
    }
    /**
     * 设置选中状态
     * */
    private fun setCheckState(isChecked:Boolean){
        if (isChecked){
            setImageResource(checkResource)
        }else{
            setImageResource(unCheckResource)
        }
    }
    /**
     * Renamed for the JVM because the isChecked property already generates a setChecked(boolean)
     * setter.
     */
    @JvmName("checkedOf")
    fun setChecked(checked: Boolean) {
        isChecked = checked
    }

    fun toggle(){
        isChecked = !isChecked
    }
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled){
            setImageResource(unEnable)
        }else{
            setCheckState(isChecked)
        }
    }
}
