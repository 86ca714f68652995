// Replacement for the wheel view's adapter interface (com.contrarywind, Android-PickerView, not
// served): the items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
