/*
 * Shows each non-null string as a toast and ignores null messages.
 */
package com.garvaren.ui.fragment

import toast.ToastUtil

object ToastMessageConsumer : (String?) -> Unit {
    override fun invoke(s: String?) {
        if (s != null) {
            ToastUtil.show(s)
        }
    }
}
