// Replacement for the wheel view's selection listener (com.contrarywind, Android-PickerView, not
// served): told the index the wheel settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
