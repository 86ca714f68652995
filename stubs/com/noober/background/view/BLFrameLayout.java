package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stands in for the BackgroundLibrary view BLFrameLayout (com.noober.background), which is not served. The
 * library draws backgrounds from bl_* attributes; the layouts here set none, so this is a plain
 * FrameLayout.
 */
public class BLFrameLayout extends FrameLayout {
    public BLFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
