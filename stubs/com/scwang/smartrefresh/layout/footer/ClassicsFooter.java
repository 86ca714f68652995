package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for ClassicsFooter of SmartRefreshLayout 1.x, which is not served: the footer of the
 * served 2.1.0 (com.scwang.smart.refresh.footer.ClassicsFooter) under the old name.
 */
public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
