// Stand-in for PickerView's OnDismissListener (com.bigkoo.pickerview.listener): called when a picker closes.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
