package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stands in for the BackgroundLibrary view BLEditText (com.noober.background), which is not served. The
 * library draws backgrounds from bl_* attributes; the layouts here set none, so this is a plain
 * EditText.
 */
public class BLEditText extends EditText {
    public BLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
