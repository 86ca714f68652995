/*
 * Shows each non-null string as a toast and ignores null values.
 */
package com.garvaren.ui.fragment

import toast.ToastUtil

internal object LogStringAction : (String?) -> Unit {
    override fun invoke(log: String?) {
        if (log != null) {
            ToastUtil.show(log)
        }
    }
}
