/*
 * Shows each non-null message as a toast and silently ignores null messages.
 */
package com.garvaren.ui.activity.charge

import toast.ToastUtil

/**
 * 用来弹出简单的Toast
 */
internal val ToastObserver: (String?) -> Unit = { msg ->
    if (msg != null) {
        ToastUtil.show(msg)
    }
}
