// Stand-in for PickerView's OptionsPickerView (com.bigkoo.pickerview.view): one to three linked columns of options in an
// AlertDialog of NumberPickers; 确定 hands the chosen indexes to the select listener.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.contrarywind.interfaces.IPickerViewData

class OptionsPickerView<T>(
    private val context: Context,
    private val title: CharSequence?,
    private val listener: OnOptionsSelectListener,
    private val changeListener: OnOptionsSelectChangeListener?
) {
    private var options1: List<T> = emptyList()
    private var options2: List<List<T>>? = null
    private var options3: List<List<List<T>>>? = null
    private var dismissListener: OnDismissListener? = null

    fun setPicker(options1Items: List<T>, options2Items: List<List<T>>? = null, options3Items: List<List<List<T>>>? = null) {
        options1 = options1Items
        options2 = options2Items
        options3 = options3Items
    }

    fun setOnDismissListener(listener: OnDismissListener): OptionsPickerView<T> {
        dismissListener = listener
        return this
    }

    fun show() {
        val row = LinearLayout(context)
        val column = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        val p1 = NumberPicker(context).also { row.addView(it, column) }
        val p2 = options2?.let { NumberPicker(context).also { row.addView(it, column) } }
        val p3 = options3?.let { NumberPicker(context).also { row.addView(it, column) } }
        fun refresh3() {
            if (p3 != null && p2 != null) fill(p3, options3?.getOrNull(p1.value)?.getOrNull(p2.value).orEmpty())
        }
        fun refresh2() {
            if (p2 != null) fill(p2, options2?.getOrNull(p1.value).orEmpty())
            refresh3()
        }
        fun changed() = changeListener?.onOptionsSelectChanged(p1.value, p2?.value ?: 0, p3?.value ?: 0)
        fill(p1, options1)
        refresh2()
        p1.setOnValueChangedListener { _, _, _ -> refresh2(); changed() }
        p2?.setOnValueChangedListener { _, _, _ -> refresh3(); changed() }
        p3?.setOnValueChangedListener { _, _, _ -> changed() }
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(row)
            .setPositiveButton("确定") { _, _ -> listener.onOptionsSelect(p1.value, p2?.value ?: 0, p3?.value ?: 0, row) }
            .setNegativeButton("取消", null)
            .setOnDismissListener { dismissListener?.onDismiss(this) }
            .show()
    }

    /** Shows items in the column and selects the first; an empty list shows one blank row. */
    private fun fill(picker: NumberPicker, items: List<T>) {
        val labels = items.map { (it as? IPickerViewData)?.pickerViewText ?: it.toString() }.ifEmpty { listOf("") }
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = labels.size - 1
        picker.displayedValues = labels.toTypedArray()
        picker.wrapSelectorWheel = false
        picker.value = 0
    }
}
