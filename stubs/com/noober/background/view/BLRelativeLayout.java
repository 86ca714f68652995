package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stands in for the BackgroundLibrary view BLRelativeLayout (com.noober.background), which is not served. The
 * library draws backgrounds from bl_* attributes; the layouts here set none, so this is a plain
 * RelativeLayout.
 */
public class BLRelativeLayout extends RelativeLayout {
    public BLRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
