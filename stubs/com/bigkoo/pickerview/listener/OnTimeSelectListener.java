// Replacement for Android-PickerView's time listener (com.bigkoo.pickerview, not served): told
// the date confirmed in a TimePickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View view);
}
