// Stand-in for PickerView's TimePickerView (com.bigkoo.pickerview.view): an AlertDialog with Android's DatePicker; 确定
// calls onTimeSelect with the chosen day (at midnight).
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.DatePicker
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar
import java.util.GregorianCalendar

class TimePickerView(
    private val context: Context,
    private val listener: OnTimeSelectListener,
    private val date: Calendar?,
    private val cancelText: String?,
    private val submitColor: Int?
) {
    fun show() {
        val picker = DatePicker(context)
        val start = date ?: Calendar.getInstance()
        picker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null)
        val dialog = AlertDialog.Builder(context)
            .setView(picker)
            .setPositiveButton("确定") { _, _ ->
                listener.onTimeSelect(GregorianCalendar(picker.year, picker.month, picker.dayOfMonth).time, picker)
            }
            .setNegativeButton(cancelText ?: "取消", null)
            .show()
        submitColor?.let { dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(it) }
    }
}
