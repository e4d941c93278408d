// Stand-in for PickerView's IPickerViewData (com.contrarywind.interfaces): an option that names its own row text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
