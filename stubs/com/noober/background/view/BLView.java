package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for the BackgroundLibrary view BLView (com.noober.background), which is not served. The
 * library draws backgrounds from bl_* attributes; the layouts here set none, so this is a plain
 * View.
 */
public class BLView extends View {
    public BLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
