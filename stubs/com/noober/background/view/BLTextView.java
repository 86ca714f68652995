package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stands in for the BackgroundLibrary view BLTextView (com.noober.background), which is not served. The
 * library draws backgrounds from bl_* attributes; the layouts here set none, so this is a plain
 * TextView.
 */
public class BLTextView extends TextView {
    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
