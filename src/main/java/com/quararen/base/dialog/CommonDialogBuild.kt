/*
 * Collects dialog settings through chained setters that each return the builder, and build() turns
 * them into a platform AlertDialog. build() only creates the dialog; the caller still has to call
 * show() on it.
 */
package com.quararen.base.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

/** Builds a confirm dialog: title, content, cancel and confirm texts, and the confirm listener. */
class CommonDialogBuild {
    /**
     * Must be set through setContext or setActivity before build(). Both write this same field, so
     * the later call wins.
     */
    private var context: Context? = null
    private var title: String? = null
    private var content: String? = null
    private var cancelText: String? = null
    private var confirmText: String? = null
    private var cancelable = true
    private var listener: CommonDialogListener? = null

    fun setContext(context: Context) = apply { this.context = context }
    fun setActivity(activity: Activity) = apply { this.context = activity }
    fun setTitle(title: String) = apply { this.title = title }
    fun setContent(content: String) = apply { this.content = content }
    fun setCancelText(text: String) = apply { cancelText = text }
    fun setConfirmText(text: String) = apply { confirmText = text }
    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
    fun setListener(listener: CommonDialogListener) = apply { this.listener = listener }

    /**
     * The cancel button gets a null listener, so it only dismisses the dialog; confirm calls
     * onConfirm only if a listener was set. A null title or button text leaves that part out of
     * the dialog.
     */
    fun build(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(content)
        .setCancelable(cancelable)
        .setNegativeButton(cancelText, null)
        .setPositiveButton(confirmText) { _, _ -> listener?.onConfirm() }
        .create()
}
