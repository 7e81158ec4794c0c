// Stand-in for Android-PickerView (not served by any registry): an item that gives the text its
// wheel shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
