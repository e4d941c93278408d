// Stand-in for PickerView's OnOptionsSelectChangeListener (com.bigkoo.pickerview.listener): the indexes while the user scrolls.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
