package com.quararen.base.utils

import android.content.Context

/** Toasts of the quararen screens. */
object ToastUtil {
    fun showToast(context: Context, msg: String) {
        com.quararen.toast.ToastUtil.showToast(context, msg)
    }
}
