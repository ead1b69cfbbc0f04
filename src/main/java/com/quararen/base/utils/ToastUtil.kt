/*
 * Every method passes context and text unchanged to com.quararen.toast.ToastUtil.showToast,
 * whatever its name.
 */
package com.quararen.base.utils

import android.content.Context

/** Toasts of the quararen screens. */
object ToastUtil {
    /**
     * Only showToast is static for Java callers; Java reaches the others through the object's
     * INSTANCE.
     */
    @JvmStatic
    fun showToast(context: Context?, text: String?) = com.quararen.toast.ToastUtil.showToast(context, text)

    fun showMessage(context: Context?, text: String?) = com.quararen.toast.ToastUtil.showToast(context, text)

    fun show(context: Context?, text: String?) = com.quararen.toast.ToastUtil.showToast(context, text)

    fun showText(context: Context?, text: String?) = com.quararen.toast.ToastUtil.showToast(context, text)

    fun showLong(context: Context?, text: String?) = com.quararen.toast.ToastUtil.showToast(context, text)
}
