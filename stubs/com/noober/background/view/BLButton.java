package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stands in for the BackgroundLibrary view BLButton (com.noober.background), which is not served. The
 * library draws backgrounds from bl_* attributes; the layouts here set none, so this is a plain
 * Button.
 */
public class BLButton extends Button {
    public BLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
