package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stands in for the BackgroundLibrary view BLLinearLayout (com.noober.background), which is not served. The
 * library draws backgrounds from bl_* attributes; the layouts here set none, so this is a plain
 * LinearLayout.
 */
public class BLLinearLayout extends LinearLayout {
    public BLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
