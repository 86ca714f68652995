package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Stands in for the BackgroundLibrary view BLConstraintLayout (com.noober.background), which is not served. The
 * library draws backgrounds from bl_* attributes; the layouts here set none, so this is a plain
 * ConstraintLayout.
 */
public class BLConstraintLayout extends ConstraintLayout {
    public BLConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
