// Stand-in for PickerView's TimePickerBuilder (com.bigkoo.pickerview.builder): builds a date picker (year, month, day).
// The styling setters are accepted; the dialog keeps Android's look.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {
    private var date: Calendar? = null
    private var cancelText: String? = null
    private var submitColor: Int? = null

    fun setSubmitColor(color: Int): TimePickerBuilder {
        submitColor = color
        return this
    }

    fun setTitleBgColor(color: Int): TimePickerBuilder = this

    fun setContentTextSize(size: Int): TimePickerBuilder = this

    fun setLineSpacingMultiplier(multiplier: Float): TimePickerBuilder = this

    fun setCancelText(text: String): TimePickerBuilder {
        cancelText = text
        return this
    }

    fun isDialog(dialog: Boolean): TimePickerBuilder = this

    /** Which of year, month, day, hour, minute, second to show; this picker shows the date. */
    fun setType(type: BooleanArray): TimePickerBuilder = this

    fun setDate(date: Calendar): TimePickerBuilder {
        this.date = date
        return this
    }

    fun build(): TimePickerView = TimePickerView(context, listener, date, cancelText, submitColor)
}
