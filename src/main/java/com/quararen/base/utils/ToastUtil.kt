package com.quararen.base.utils

import android.content.Context

/** The voice room's toasts, handed to the app's short toast (an empty text shows nothing). */
object ToastUtil {
    @JvmStatic
    fun showToast(context: Context?, text: String?) = com.quararen.toast.ToastUtil.showToast(context, text)

    fun showMessage(context: Context?, text: String?) = com.quararen.toast.ToastUtil.showToast(context, text)
}
