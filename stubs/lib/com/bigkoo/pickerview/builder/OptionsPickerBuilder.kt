// Stand-in for PickerView's OptionsPickerBuilder (com.bigkoo.pickerview.builder): builds an OptionsPickerView. The styling
// setters are accepted; the dialog keeps Android's look.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(private val context: Context, private val listener: OnOptionsSelectListener) {
    private var title: CharSequence? = null
    private var changeListener: OnOptionsSelectChangeListener? = null

    fun setTitleText(text: String): OptionsPickerBuilder {
        title = text
        return this
    }

    fun setDividerColor(color: Int): OptionsPickerBuilder = this

    fun setTextColorCenter(color: Int): OptionsPickerBuilder = this

    fun setContentTextSize(size: Int): OptionsPickerBuilder = this

    fun setOptionsSelectChangeListener(listener: OnOptionsSelectChangeListener): OptionsPickerBuilder {
        changeListener = listener
        return this
    }

    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(context, title, listener, changeListener)
}
